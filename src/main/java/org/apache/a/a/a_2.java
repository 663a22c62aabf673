package org.apache.a.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.commons.io.output.StringBuilderWriter;

public class a_2 {

    public final static char a = File.separatorChar;

    public final static String b;

    static {
	// b holds whatever one println() writes.
	StringBuilderWriter buf = new StringBuilderWriter(4);
	PrintWriter out = new PrintWriter(buf);
	out.println();
	b = buf.toString();
	out.close();
    }

    public static int a(InputStream inputStream, OutputStream outputStream) throws IOException {
	long count = b(inputStream, outputStream);
	// Counts above Integer.MAX_VALUE return -1, though every byte was still copied.
	if (count > 2147483647L) {
	    return -1;
	}
	return (int) count;
    }

    public static long a(InputStream inputStream, OutputStream outputStream, byte[] buffer)
	    throws IOException {

	long count = 0;
	// Copies until end of stream; neither stream is closed here.
	while (true) {
	    int n = inputStream.read(buffer);
	    if (-1 == n) {
		break;
	    }
	    outputStream.write(buffer, 0, n);
	    count += n;
	}
	return count;
    }

    public static long b(InputStream inputStream, OutputStream outputStream) throws IOException {

	byte[] buffer = new byte[4096];
	return a(inputStream, outputStream, buffer);
    }

}
