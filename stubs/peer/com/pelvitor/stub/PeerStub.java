/*
 * Stand-in for another phone running the app, not part of the app. It sits on a second loopback
 * address (default 127.0.0.2), so that its sockets do not meet the app's, and answers the app's
 * phone-to-phone frames FF EE <op> <checksum> EF FE on UDP port 9988 (HeartBeatService.controlPort),
 * replying to the sender's address and port: 11 (ping) with 12; 13 (the app offers its databases)
 * with 14 (taken); 16 (the app's copy is ready) by fetching it from the
 * sender's TCP port 9989 (tcpPort): "Socket-DbFile=<n>\r\n", n bytes, "Socket-ImgFile=<m>\r\n",
 * m bytes, kept in db and image; 14 (the app takes this phone's offer) by serving db and image the
 * same way on its own TCP port and sending 16. offer() sends 13 to the app; login() logs it in to
 * the gateway (22 with the password) so that the gateway lists it among the phones (24 -> 25).
 * Used by the tests; run it alone, after mvn -B -q test-compile, with
 * java -cp target/test-classes com.pelvitor.stub.PeerStub [address [gatewayPort password]]
 * Alone, it offers the copy it holds once, after a ping.
 */
package com.pelvitor.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PeerStub extends Thread {

	public static final int CONTROL_PORT = 9988, TCP_PORT = 9989;

	final DatagramSocket socket;
	final InetAddress address;
	final int tcpPort;
	public volatile boolean offerOnPing;
	/** The databases this phone holds: what it serves, and what it fetched last. */
	public volatile byte[] db, image;
	/** The op of every frame received. */
	public final List<Integer> received = new ArrayList<Integer>();

	PeerStub(InetAddress address, int controlPort, int tcpPort) throws Exception {
		this.address = address;
		this.tcpPort = tcpPort;
		// shares the port with the app's socket on all addresses, as another phone would
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(address, controlPort));
		setDaemon(true);
	}

	public static PeerStub start(String address, int controlPort, int tcpPort) throws Exception {
		PeerStub stub = new PeerStub(InetAddress.getByName(address), controlPort, tcpPort);
		stub.start();
		return stub;
	}

	public void close() {
		socket.close();
	}

	void send(int op, SocketAddress to) throws IOException {
		byte[] frame = GatewayStub.frame(new byte[] { (byte) op });
		socket.send(new DatagramPacket(frame, frame.length, to));
	}

	/** Asks the app at the given address to take this phone's databases. */
	public void offer(SocketAddress app) throws IOException {
		send(0x13, app);
	}

	public void login(SocketAddress gateway, int password) throws IOException {
		byte[] frame = GatewayStub.frame(new byte[] { 0x22, (byte) (password >> 8), (byte) password });
		socket.send(new DatagramPacket(frame, frame.length, gateway));
	}

	@Override
	public void run() {
		byte[] buffer = new byte[1024];
		while (!socket.isClosed()) {
			final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				byte[] raw = GatewayStub.unframe(Arrays.copyOf(buffer, packet.getLength()));
				if (raw == null) {
					continue;
				}
				int op = raw[0] & 0xff;
				synchronized (received) {
					received.add(op);
				}
				final SocketAddress from = packet.getSocketAddress();
				if (op == 0x11) {
					send(0x12, from);
					if (offerOnPing && db != null) {
						offerOnPing = false;
						offer(from);
					}
				} else if (op == 0x13) {
					send(0x14, from);
				} else if (op == 0x14 || op == 0x16) {
					new Thread() {
						@Override
						public void run() {
							try {
								if (op == 0x16) {
									fetch(new Socket(packet.getAddress(), tcpPort));
								} else {
									serve(from);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	void fetch(Socket app) throws IOException {
		try {
			DataInputStream in = new DataInputStream(app.getInputStream());
			byte[] fetched = block(in, "Socket-DbFile");
			image = block(in, "Socket-ImgFile");
			db = fetched;
		} finally {
			app.close();
		}
	}

	static byte[] block(DataInputStream in, String name) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IOException("no " + name);
			}
			line.write(c);
		}
		String[] header = line.toString("ISO-8859-1").trim().split("=");
		if (!header[0].equals(name)) {
			throw new IOException("no " + name);
		}
		byte[] data = new byte[Integer.parseInt(header[1])];
		in.readFully(data);
		return data;
	}

	/** Serves db and image to the first phone that connects, once, after telling the app (16). */
	void serve(SocketAddress app) throws IOException {
		ServerSocket server = new ServerSocket();
		try {
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(address, tcpPort));
			server.setSoTimeout(10000);
			send(0x16, app);
			Socket client = server.accept();
			try {
				OutputStream out = client.getOutputStream();
				out.write(("Socket-DbFile=" + db.length + "\r\n").getBytes("ISO-8859-1"));
				out.write(db);
				out.write(("Socket-ImgFile=" + image.length + "\r\n").getBytes("ISO-8859-1"));
				out.write(image);
			} finally {
				client.close();
			}
		} finally {
			server.close();
		}
	}

	public static void main(String[] args) throws Exception {
		PeerStub stub = start(args.length > 0 ? args[0] : "127.0.0.2", CONTROL_PORT, TCP_PORT);
		stub.offerOnPing = true;
		if (args.length > 2) {
			stub.login(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])),
					Integer.parseInt(args[2]));
		}
		System.out.println("peer phone stand-in on " + stub.address.getHostAddress() + ", UDP " + CONTROL_PORT
				+ ", TCP " + TCP_PORT);
		stub.join();
	}
}
