/*
 * Holds one file plus its multipart metadata (form field name, file name, content type and an
 * optional FileDesc). It lazily supplies the file's bytes either as a stream opened once or as a
 * cached byte array.
 */
package cynemex.ride.http.uploadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 要上传的一个文件（HttpRequester 以 multipart/form-data 发送）
 */
public class FormFile {

	private String filname;// 文件名
	private File file;
	private String parameterName;// 表单字段名
	private String contentType = "application/octet-stream";
	private FileDesc fileDesc;// 图片说明，可为空
	private InputStream inStream;
	private byte[] data;

	public FormFile(String filname, File file, String parameterName, String contentType, FileDesc fileDesc) {
		this.filname = filname;
		this.file = file;
		this.parameterName = parameterName;
		// A null contentType keeps the application/octet-stream default.
		if (contentType != null) {
			this.contentType = contentType;
		}
		this.fileDesc = fileDesc;
	}

	public String getFilname() {
		return filname;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}

	public FileDesc getFileDesc() {
		return fileDesc;
	}

	/** 文件的输入流，第一次调用时打开，之后一直返回同一个流 */
	public InputStream getInStream() {
		// If opening fails, the stream stays null and the exception is only printed, so a later
		// call tries to open it again.
		if (inStream == null && file != null) {
			try {
				inStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return inStream;
	}

	/** 没有输入流时发送的内容：整个文件读成字节 */
	public byte[] getData() {
		if (data == null) {
			// Starts as an empty array, so a null or missing file yields zero bytes; whatever is
			// produced is cached and never re-read.
			data = new byte[0];
			if (file != null && file.exists()) {
				try (FileInputStream in = new FileInputStream(file)) {
					data = new byte[(int) file.length()];
					int off = 0;
					int len;
					// A read may return fewer bytes than requested, so off advances until the
					// array is full or the stream ends.
					while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
						off += len;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	/**
	 * 图片说明：isNeed() 为 true 时，toString() 作为表单字段 imageDesc 一起上传
	 */
	public static class FileDesc {

		private boolean need;
		private String desc;

		public FileDesc(String desc, boolean need) {
			this.desc = desc;
			this.need = need;
		}

		public boolean isNeed() {
			return need;
		}

		@Override
		public String toString() {
			return desc;
		}
	}
}
