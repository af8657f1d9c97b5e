/*
 * Uploads one local file to an FTP server with Apache Commons Net, reporting progress along the
 * way. uploadFile connects, logs in, switches to passive binary mode, moves into or creates the
 * target directory, and streams the file in 8 KB blocks. It then waits for the server's completion
 * reply. Any failed step returns false, and an open connection is closed in the finally block.
 */
package com.dalmevex.utils;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FTP 上传
 */
public class Ftp {

    public interface OnTranslateListener {
        /**
         * @param current bytes sent so far; the last report equals count
         * @param count   file length
         */
        void OnTranslate(long current, long count);
    }

    /**
     * Stores localPath as remoteDir/name (remoteDir "" = the login directory), binary, passive.
     *
     * @return true when the server confirmed the whole file
     */
    public static boolean uploadFile(String host, int port, String user, String pwd, String remoteDir,
                                     String name, String localPath, OnTranslateListener listener) {
        File file = new File(localPath);
        // A missing path or a directory gives false before any connection is made.
        if (!file.isFile()) {
            return false;
        }
        long count = file.length();
        FTPClient client = new FTPClient();
        client.setConnectTimeout(10000);
        InputStream in = null;
        try {
            client.connect(host, port);
            if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
                return false;
            }
            if (!client.login(user, pwd)) {
                return false;
            }
            client.enterLocalPassiveMode();
            client.setFileType(FTP.BINARY_FILE_TYPE);
            if (remoteDir != null && !remoteDir.isEmpty()) {
                if (!client.changeWorkingDirectory(remoteDir)) {
                    // makeDirectory creates a single level; success is judged by the second
                    // changeWorkingDirectory.
                    client.makeDirectory(remoteDir);
                    if (!client.changeWorkingDirectory(remoteDir)) {
                        return false;
                    }
                }
            }
            in = new FileInputStream(file);
            OutputStream out = client.storeFileStream(name);
            // storeFileStream gives null when the server refuses to open the transfer.
            if (out == null) {
                return false;
            }
            byte[] buf = new byte[8192];
            long current = 0;
            int len;
            try {
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    current += len;
                    // Only progress below count is reported here: for a 20000-byte file the loop
                    // reports 8192 and 16384, and 20000 comes after completePendingCommand.
                    if (current < count && listener != null) {
                        listener.OnTranslate(current, count);
                    }
                }
            } finally {
                // The data stream has to be closed before completePendingCommand, which reads the
                // server's reply to the transfer.
                out.close();
            }
            if (!client.completePendingCommand()) {
                return false;
            }
            // The completing report comes only once the server has the whole file.
            if (listener != null) {
                listener.OnTranslate(current, count);
            }
            client.logout();
            // False when the bytes sent differ from the length taken before connecting.
            return current == count;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every return path, including a failed login or directory change.
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
