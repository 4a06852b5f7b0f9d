/*
 * Detects an image file's format, resizes images and encodes a local file as Base64 text.
 */
package cn.ixvito.helper;

import cn.ixvito.exception.io.AppIOException;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * 图片帮助类
 */
public class ImageHelper {

	/**
	 * 图片格式(如png、jpeg)，不是图片时返回null
	 */
	public static String getImageType(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			// Takes the first matching reader's format name in lower case, e.g. "JPEG" gives
			// "jpeg"; null when no reader fits or on any error.
			return readers.hasNext() ? readers.next().getFormatName().toLowerCase() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将图片缩放为指定宽高，按原格式保存到path
	 */
	public static void zipImage(File file, int width, int height, String path) {
		try {
			BufferedImage src = ImageIO.read(file);
			// TYPE_INT_RGB has no alpha channel, so transparent areas lose their transparency.
			BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dest.createGraphics();
			// Stretches to exactly width by height, so the aspect ratio is not kept.
			g.drawImage(src, 0, 0, width, height, null);
			g.dispose();
			// The format comes from the source file; if it is not an image, write gets a null
			// format and fails, and that failure is wrapped below.
			ImageIO.write(dest, getImageType(file), new File(path));
		} catch (Exception e) {
			throw new AppIOException(e);
		} finally {
			// Deletes the source in finally, whether or not resizing succeeded, and only after its
			// format was read above.
			file.delete();
		}
	}

	public static String ImageToBase64ByLocal(String path) {
		try {
			// Reads the whole file into memory before encoding.
			return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(path)));
		} catch (Exception e) {
			throw new AppIOException(e);
		}
	}
}
