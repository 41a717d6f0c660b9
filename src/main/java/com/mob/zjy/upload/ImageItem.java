/*
 * One image's id, thumbnail path, full path and selection state.
 */
package com.mob.zjy.upload;

import java.io.Serializable;

/**
 * 封装单张图片的信息
 */
public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
