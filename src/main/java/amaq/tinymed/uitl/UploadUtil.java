/*
 * Sends one file as a multipart/form-data POST in a single static call and returns the response
 * body as UTF-8 text. The body is written by hand as one part named file followed by the closing
 * boundary. A non-200 status or any exception yields null, and an opened connection is
 * disconnected in every case.
 */
package amaq.tinymed.uitl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 图片上传: multipart/form-data POST, 返回响应文本 (失败返回 null)
 */
public class UploadUtil {
    private static final String LINE_END = "\r\n";

    public static String uploadFile(File file, String requestURL) {
        // A random UUID serves as the boundary, so it is unlikely to appear inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + LINE_END);
            // This header is encoded as UTF-8 because writeBytes keeps only the low byte of each
            // char, which would mangle non-ASCII file names.
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END)
                    .getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // The leading CRLF ends the file data and the trailing -- marks the last part, so the
            // server can find the end of the form.
            out.writeBytes(LINE_END + "--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();
            if (conn.getResponseCode() != 200) return null;
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            is.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
