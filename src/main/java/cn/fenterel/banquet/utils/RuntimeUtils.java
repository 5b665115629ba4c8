/*
 * Runs a shell ping command through Runtime.exec, reads its whole standard output into a string
 * and answers true only when that text contains "Reply from". An IOException or a missing match
 * yields false. The two named helpers just pass fixed command strings to ping, and main calls both
 * and discards the results.
 */
package cn.fenterel.banquet.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * run shell command
 */
public class RuntimeUtils {

    public static void main(String[] args) {
        pingBAIDU();
        pingSINA();
    }

    public static boolean pingBAIDU() {
        String pingBaiduDomain = "ping http://www.baidu.com";
        return ping(pingBaiduDomain);
    }

    public static boolean pingSINA() {
        String pingSINADomain = "ping http://www.sina.com";

        return ping(pingSINADomain);
    }

    /**
     * Runs the given ping command and reports whether its output contains a reply.
     */
    public static boolean ping(String domain) {
        String domainURL = domain;
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            // Runtime.exec(String) splits the command on whitespace, so "ping" is the program and
            // the remaining tokens become its arguments.
            process = runtime.exec(domainURL);
            InputStream inputStream = process.getInputStream();
            // Blocks until the process closes its standard output; a null result means there was
            // no output or the read failed.
            String originalStr = readString(inputStream);

            // 'Reply from' in the output marks a successful ping
            if (originalStr != null && originalStr.contains("Reply from")) {
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including both returns above, closing all three process
            // streams before killing the process.
            if (process != null) {
                try {
                    process.getInputStream().close();
                    process.getErrorStream().close();
                    process.getOutputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                process.destroy();
            }
        }

        return false;
    }

    private static String readString(InputStream inputStream) {
        String originalStr = null;
        try {
            List<Byte> byteList = new ArrayList<Byte>();
            int bips = 0;
            while ((bips = inputStream.read()) != -1) {
                byteList.add((byte) bips);
            }

            // Empty output leaves originalStr null rather than "", which ping treats as no reply.
            if (byteList.size() > 0) {
                byte[] bytes = new byte[byteList.size()];
                for (int i = 0; i < byteList.size(); i++) {
                    bytes[i] = byteList.get(i);
                }
                originalStr = new String(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return originalStr;
    }
}
