/*
 * startDownload must run for an id before the player requests it, because serve looks up the
 * remote URL in urls. It can also prebuffer the file and record the remote length in lengths. The
 * accept thread hands each connection to serve on its own thread. serve reads the request head,
 * picks the start offset, writes the header, then sends the file part and the remote part. Both
 * maps are concurrent because these threads share them with the caller.
 */
package com.proxy;

import com.proxy.Config.ProxyRequest;
import com.proxy.Config.ProxyResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local HTTP server for the video player. For each id it answers the remote video's bytes: the
 * part already prebuffered into bufferDir/id from that file, the rest from the remote.
 */
public class HttpGetProxy {
	private String bufferDir;
	private int prebufferSize;
	private int maxBufferFiles;
	private ServerSocket serverSocket;
	private Map<String, String> urls = new ConcurrentHashMap<String, String>();
	/**
	 * Holds the content length seen by the prebuffer request, which is -1 when the remote sent
	 * none; serve uses it to skip a remote request past the end.
	 */
	private Map<String, Long> lengths = new ConcurrentHashMap<String, Long>();

	public HttpGetProxy(String bufferDir, int prebufferSize, int maxBufferFiles) {
		this.bufferDir = bufferDir;
		this.prebufferSize = prebufferSize;
		this.maxBufferFiles = maxBufferFiles;
		try {
			// Port 0 binds any free port, which getLocalURL reads back; a backlog of 0 means the
			// default queue length.
			serverSocket = new ServerSocket(0, 0, InetAddress.getByName(Config.LOCAL_IP_ADDRESS));
			Thread accept = new Thread() {
				public void run() {
					try {
						while (true) {
							final Socket socket = serverSocket.accept();
							new Thread() {
								public void run() {
									serve(socket);
								}
							}.start();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			accept.setDaemon(true);
			accept.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getLocalURL(String id) {
		return "http://" + Config.LOCAL_IP_ADDRESS + ":" + serverSocket.getLocalPort() + "/" + id;
	}

	public void startDownload(final String id, final String url, boolean prebuffer) throws Exception {
		urls.put(id, url);
		if (!prebuffer) {
			return;
		}
		// Old files are pruned before the new one is written, so the new file counts toward
		// maxBufferFiles.
		clearBuffer();
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = open(url, 0);
					lengths.put(id, (long) conn.getContentLength());
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(bufferDir, id));
					byte[] buffer = new byte[8192];
					int total = 0;
					int n;
					// Each read is capped by what is still wanted, so the file holds at most
					// prebufferSize bytes; for example, 20000 is read as 8192, 8192 and 3616.
					while (total < prebufferSize
							&& (n = in.read(buffer, 0, Math.min(buffer.length, prebufferSize - total))) != -1) {
						out.write(buffer, 0, n);
						total += n;
					}
					out.close();
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Keeps room for one more file: the oldest go until fewer than maxBufferFiles are left.
	 */
	private void clearBuffer() {
		File[] files = new File(bufferDir).listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		// Deletes files.length - maxBufferFiles + 1 of the oldest files. With 5 files and a limit
		// of 3, indices 0 to 2 are deleted and 2 files remain; with fewer files than the limit,
		// nothing is deleted.
		for (int i = 0; i <= files.length - maxBufferFiles; i++) {
			files[i].delete();
		}
	}

	private HttpURLConnection open(String url, long from) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (from > 0) {
			conn.setRequestProperty("Range", "bytes=" + from + "-");
		}
		return conn;
	}

	private ProxyRequest readRequest(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			// The head is read one byte at a time and stops at the blank line, so no body bytes
			// are consumed.
			if (head.toString("UTF-8").endsWith(Config.HTTP_BODY_END)) {
				break;
			}
		}
		ProxyRequest request = new ProxyRequest();
		request._body = head.toString("UTF-8");
		int range = request._body.toLowerCase().indexOf("range: bytes=");
		if (range != -1) {
			// 13 is the length of "range: bytes=", and the offset is the text up to the next dash,
			// so "Range: bytes=5000-" yields 5000.
			String from = request._body.substring(range + 13, request._body.indexOf("-", range + 13));
			request._rangePosition = Long.parseLong(from.trim());
		}
		return request;
	}

	private void serve(Socket socket) {
		try {
			ProxyRequest request = readRequest(socket.getInputStream());
			int begin = request._body.indexOf(Config.HTTP_REQUEST_BEGIN) + Config.HTTP_REQUEST_BEGIN.length();
			// The id is the path after the request prefix with its leading slash removed, matching
			// the "/" + id built by getLocalURL.
			String id = request._body.substring(begin, request._body.indexOf(Config.HTTP_REQUEST_LINE1_END)).substring(1);
			File file = new File(bufferDir, id);
			long buffered = file.exists() ? file.length() : 0;
			// The remote is asked only for bytes the file lacks: a range of 0 with 20000 buffered
			// gives a from of 20000, and a range of 30000 gives 30000.
			long from = Math.max(request._rangePosition, buffered);

			ProxyResponse response = new ProxyResponse();
			response._currentPosition = request._rangePosition;
			String type = "application/octet-stream";
			InputStream remote = null;
			Long known = lengths.get(id);
			// When the known length shows nothing remains past from, no remote request is made and
			// the file alone answers.
			if (known != null && known >= 0 && from >= known) {
				response._duration = known;
			} else {
				HttpURLConnection conn = open(urls.get(id), from);
				remote = conn.getInputStream();
				type = conn.getContentType();
				// A 206 gives the full length after the slash in Content-Range. A 200 means the
				// Range was ignored, so the length is the content length and the first from bytes
				// are skipped here.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
					String range = conn.getHeaderField("Content-Range");
					response._duration = Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
				} else {
					response._duration = conn.getContentLength();
					for (long skip = from; skip > 0;) {
						skip -= remote.skip(skip);
					}
				}
			}
			String header = request._rangePosition > 0 ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes "
					+ response._currentPosition + "-" + (response._duration - 1) + "/" + response._duration + "\r\n"
					: "HTTP/1.1 200 OK\r\n";
			header += "Content-Type: " + type + "\r\nContent-Length: " + (response._duration - response._currentPosition)
					+ "\r\nConnection: close" + Config.HTTP_BODY_END;
			response._other = header.getBytes("UTF-8");

			OutputStream out = socket.getOutputStream();
			out.write(response._other);
			// The file part runs from the requested offset up to buffered; when the offset is at
			// or past the end of the file, only remote bytes are sent.
			if (response._currentPosition < buffered) {
				RandomAccessFile raf = new RandomAccessFile(file, "r");
				response._body = new byte[(int) (buffered - response._currentPosition)];
				raf.seek(response._currentPosition);
				raf.readFully(response._body);
				raf.close();
				out.write(response._body);
			}
			if (remote != null) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = remote.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				remote.close();
			}
			out.flush();
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
