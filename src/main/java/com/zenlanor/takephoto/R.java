package com.zenlanor.takephoto;

public final class R {
	private R() {}
	
	public static final class xml
	{
        public static final int provider_paths = 2131820546;
		private xml() {}
	}
	
	public static final class string
	{
		public static final int app_name = 2131623976;
		private string() {}
	}
}
