/*
 * Serializable image record with id, thumbnail and full paths, and a selection flag.
 */
package cn.calbenia.tuitui.Bean;

import java.io.Serializable;

public class  ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
