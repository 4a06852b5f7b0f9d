/*
 * Reads files, creates randomly named files in the day's web temporary directory and copies
 * uploads into them.
 */
package cn.ixvito.helper;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.exception.io.AppIOException;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件帮助类
 */
public class FileHelper {

	public static byte[] readFileByBytes(String path) throws Exception {
		return Files.readAllBytes(new File(path).toPath());
	}

	/**
	 * 在当天的Web临时目录下创建随机名称的文件
	 */
	public static File createWebTempFile() {
		return createWebTempFile("tmp");
	}

	public static File createWebTempFile(String ext) {
		// The name is 16 random characters plus the extension, e.g. ext "png" gives a path ending
		// in those characters followed by ".png".
		return SpringHelper.getFile(SpringHelper.getWebTemporaryPath() + RandomHelper.getRandomValue(16) + "." + ext);
	}

	/**
	 * 将上传文件复制到临时文件，上传内容可再次读取
	 */
	public static File fromUpload(MultipartFile file) {
		File temp = createWebTempFile();
		try (InputStream in = file.getInputStream()) {
			// REPLACE_EXISTING lets the copy overwrite a file already at that path instead of
			// failing.
			Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			// Any failure is rethrown as an unchecked AppIOException.
			throw new AppIOException(e);
		}
		return temp;
	}
}
