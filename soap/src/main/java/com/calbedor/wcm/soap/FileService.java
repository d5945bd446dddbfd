/*
 * Asks a server page for a fresh file name and path, writes the given bytes to that path on the
 * local disk, and returns the name. The reply is read in full, then the text between the FULL_PATH
 * and FILE_NAME tags is cut out; an I/O error or a missing tag gives an empty name.
 */
package com.calbedor.wcm.soap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileService {

    /**
     * 得到文件名
     * @param   inBytes.文件二进制流
     * @param   server.服务器地址(如http://localhost)
     * @param   fileExt.文件扩展名 
     * @return  strFileName.文件名
     */
    public static String sendFile(byte[] inBytes, String server, String fileExt) throws IOException {

        String strFilePathName = "";
        String strFileName = "";
        try {
            int lStartPos, lEndPos, n;
            byte buff[] = new byte[1024];//读取服务器响应用
            //调用产生发布文件名的页面
            URL url = new URL(server + "/wcm/doc/soap/getnextfile.jsp?fileExt=" + fileExt);
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // 读到要发布的文件名并在本地产生此文件
            try (InputStream is = url.openStream()) {
                // Reads in 1024-byte chunks until read returns -1 at end of stream.
                while ((n = is.read(buff, 0, buff.length)) != -1) {
                    reply.write(buff, 0, n);
                }
            }
            String strMsg = reply.toString();
            lStartPos = strMsg.indexOf("<FULL_PATH>");
            lEndPos = strMsg.indexOf("</FULL_PATH>", lStartPos);
            // Both opening tags are 11 characters long, so adding 11 skips past the tag to its
            // content.
            strFilePathName = strMsg.substring(lStartPos + 11, lEndPos);

            lStartPos = strMsg.indexOf("<FILE_NAME>");
            lEndPos = strMsg.indexOf("</FILE_NAME>", lStartPos);
            strFileName = strMsg.substring(lStartPos + 11, lEndPos);
            // Writes to the path exactly as the server sent it, replacing any existing file.
            try (FileOutputStream fos = new FileOutputStream(strFilePathName)) {
                fos.write(inBytes);
            }

        } catch (IOException | IndexOutOfBoundsException ex) { // 回复缺少标记时下标越界
            ex.printStackTrace(System.err);
            // Cleared because a name may already be parsed when the write fails.
            strFileName = "";
        }
        return strFileName;
    }

}
