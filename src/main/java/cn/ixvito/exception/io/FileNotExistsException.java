/*
 * I/O error 10401 whose message wraps the file's path in brackets, e.g. file not exist:
 * [data/a.txt].
 */
package cn.ixvito.exception.io;

import java.io.File;

public class FileNotExistsException extends AppIOException {

	private static final long serialVersionUID = 3295732331633449525L;

	private final static int err_code = 10401;

	public FileNotExistsException(File file) {
		super(err_code, "file not exist: [" + file.getPath() + "]");
	}

}
