/*
 * Records microphone audio to one fixed file on external storage and hands the file's bytes to a
 * DataCallback. StartRecord builds a fresh MediaRecorder through MediaRecorderReady and starts it.
 * StopRecordAudio stops and releases it, reads the whole file, and passes a non-empty result to
 * the callback given to SetCallback. The single instance from GetInstance holds the recorder, path
 * and callback between these calls, so a start must come before a stop.
 */
package com.zenlanor.engine;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

public class AudioAPI {

	private static final String AUDIO_SERVICE_LISTNER_NAME = "AndroidAudio";

	/**
	 * Created on the first GetInstance call and then returned by every later call.
	 */
	private static AudioAPI _instance;
	public static final int RequestPermissionCode = 1;
	MediaRecorder mediaRecorder;
	String AudioSavePathInDevice = null;
	Random random = new Random();
	/**
	 * Alphabet for CreateRandomAudioFileName; each output character is drawn at random from these
	 * 16 letters.
	 */
	String RandomAudioFileName = "ABCDEFGHIJKLMNOP";
	private DataCallback callback;
	MediaPlayer mediaPlayer;

	public static AudioAPI GetInstance() {
		if (_instance == null) {
			_instance = new AudioAPI();
		}

		return _instance;
	}

	public void StartRecordAudio(Activity a) {

		// Delegates to AndroidNativeProxy instead of recording here.
		AndroidNativeProxy.StartAudioRecordProxy(a);
	}

	public void StartRecord() {

		Log.d("AndriodNative", "Start record Audio");
		// The path must be set before MediaRecorderReady, which hands it to setOutputFile; each
		// recording uses the same file name.
		AudioSavePathInDevice = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AudioRecording.mp3";
		MediaRecorderReady();

		// A failure is printed and the recorder released, so a later stop finds none to stop.
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
			mediaRecorder.release();
			mediaRecorder = null;
		}

	}

	/**
	 * Does nothing unless a StartRecord started the recorder.
	 */
	public void StopRecordAudio() {

		Log.d("AndriodNative", "Stop record Audio");

		if (mediaRecorder == null) {
			return;
		}
		mediaRecorder.stop();
		mediaRecorder.release();
		mediaRecorder = null;
		File outPath = new File(AudioSavePathInDevice);
		// read the source file as a byte array
		byte[] b = new byte[(int) outPath.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(outPath))) {
			in.readFully(b);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A short or failed read leaves no whole recording to hand on.
			e.printStackTrace();
			return;
		}

		// An empty array, from a missing or zero-length file, ends here without calling the
		// callback.
		if(b.length <= 0)
		{		
			return;
		}
		
		// SetCallback must have been called before a recording is stopped.
		callback.Process(b);
	}

	public void MediaRecorderReady() {
		// Releases a recorder left from an earlier start so that its resources are freed before a
		// new one is built.
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		mediaRecorder = new MediaRecorder();
		// The source must be set before the output format, and the encoder and output file after
		// it; MediaRecorder throws IllegalStateException otherwise.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setOutputFile(AudioSavePathInDevice);
	}

	/**
	 * Returns exactly length random characters; for example, length 3 might give "KAP", and length
	 * 0 gives an empty string.
	 */
	public String CreateRandomAudioFileName(int length) {
		StringBuilder stringBuilder = new StringBuilder(length);
		int i = 0;
		while (i < length) {
			stringBuilder.append(RandomAudioFileName.charAt(random.nextInt(RandomAudioFileName.length())));

			i++;
		}
		return stringBuilder.toString();
	}

	

	public void SetCallback(DataCallback callback)
	{
		this.callback = callback;
	}
}
