/*
 * Groups one album's name, picture count and image list.
 */
package com.mob.zjy.upload;

import java.util.List;

/**
 * 封装一个相册的信息 包括相册名称，图片数量和相册中图片列表信息
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
