package org.apache.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class StreamCopyTest {
	static boolean closed;

	@Test
	public void copiesAWholeStreamLeavingBothOpen() throws Exception {
		byte[] data = new byte[10000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		closed = false;
		ByteArrayOutputStream out = new ByteArrayOutputStream() {
			@Override
			public void close() {
				closed = true;
			}
		};
		InputStream in = new ByteArrayInputStream(data) {
			@Override
			public void close() {
				closed = true;
			}
		};
		assertEquals(10000, a_2.a(in, out));
		assertArrayEquals(data, out.toByteArray());
		assertFalse(closed);
		assertEquals(3, a_2.a(new ByteArrayInputStream(new byte[3]), out, new byte[2]));
	}

	@Test
	public void countsPastIntegerRangeGiveMinusOne() throws Exception {
		final long total = Integer.MAX_VALUE + 10L;
		InputStream in = new InputStream() {
			long left = total;

			@Override
			public int read() {
				return left-- > 0 ? 0 : -1;
			}

			@Override
			public int read(byte[] buffer) {
				int n = (int) Math.min(buffer.length, left);
				left -= n;
				return n == 0 ? -1 : n;
			}
		};
		OutputStream sink = new OutputStream() {
			@Override
			public void write(int b) {
			}

			@Override
			public void write(byte[] b, int off, int len) {
			}
		};
		assertEquals(-1, a_2.a(in, sink));
	}

	@Test
	public void bHoldsWhatOnePrintlnWrites() {
		StringWriter line = new StringWriter();
		new PrintWriter(line).println();
		assertEquals(line.toString(), a_2.b);
	}
}
