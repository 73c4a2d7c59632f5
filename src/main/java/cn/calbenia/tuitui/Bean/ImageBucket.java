/*
 * Groups image items under a bucket name; count starts at zero.
 */
package cn.calbenia.tuitui.Bean;

import java.util.List;

/**
 * 图片实体类
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
