/*
 * Plain enum of four constants, whose ordinals run 0 through 3.
 */
package com.zenlanor.engine;

/**
 * 给后处理分类用的的枚举
 * 回调处理图片类型时，此枚举可以作为参考，判断回调返回值的类型 
 */
public enum DataType {
	JPEG, PNG, TGP, MVA,
}
