/*
 * Stand-in for the cloud servers, not part of the app: the lookup server that names a relay, and
 * the relay that keeps the app's link to a gateway that is not on the phone's LAN. Both speak UDP
 * cloud frames FF EE 00 T LEN[4] body (LEN big-endian) and answer to the sender's address and port.
 * The lookup (default 127.0.0.1:9300, HeartBeatService.lookupPort) answers T3 <gateway ID> with
 * T4: the relay's IPv4 address, bytes reversed, and its port. The relay (default 127.0.0.1:9600,
 * cloudPort) answers T7 <ID> (heartbeat) with T8 88 when its gateway answers discovery (11 -> 12)
 * with that ID, else T8 00; it forwards the LAN frame of T1 <ID><frame> to the gateway and answers
 * T2, and that of T5 <ID><frame>, sending each gateway reply back as T6 <4 bytes><reply frame>.
 * Gateway replies are awaited 300 ms. The gateway is the stand-in GatewayStub (default port 9001).
 * Used by the tests; run it alone, after mvn -B -q test-compile, with
 * java -cp target/test-classes com.pelvitor.stub.CloudStub [relayPort lookupPort gatewayPort]
 */
package com.pelvitor.stub;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CloudStub {

	public static final int RELAY_PORT = 9600, LOOKUP_PORT = 9300;

	final DatagramSocket relay, lookup;
	final InetSocketAddress gateway;
	/** The relay the lookup names: this stand-in's own relay unless set. */
	public volatile InetSocketAddress named;
	/** The type of every cloud frame received. */
	public final List<Integer> received = new ArrayList<Integer>();

	CloudStub(int relayPort, int lookupPort, int gatewayPort) throws Exception {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		relay = new DatagramSocket(new InetSocketAddress(loopback, relayPort));
		lookup = new DatagramSocket(new InetSocketAddress(loopback, lookupPort));
		gateway = new InetSocketAddress(loopback, gatewayPort);
		named = (InetSocketAddress) relay.getLocalSocketAddress();
	}

	public static CloudStub start(int relayPort, int lookupPort, int gatewayPort) throws Exception {
		final CloudStub stub = new CloudStub(relayPort, lookupPort, gatewayPort);
		for (final DatagramSocket socket : new DatagramSocket[] { stub.relay, stub.lookup }) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					stub.serve(socket);
				}
			};
			thread.setDaemon(true);
			thread.start();
		}
		return stub;
	}

	public void close() {
		relay.close();
		lookup.close();
	}

	static byte[] cloudFrame(int type, byte[] body) {
		return ByteBuffer.allocate(8 + body.length).put((byte) 0xff).put((byte) 0xee).putShort((short) type)
				.putInt(body.length).put(body).array();
	}

	void serve(DatagramSocket socket) {
		byte[] buffer = new byte[1024];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				ByteBuffer in = ByteBuffer.wrap(buffer, 0, packet.getLength());
				if (packet.getLength() < 40 || in.getShort() != (short) 0xffee) {
					continue;
				}
				int type = in.getShort();
				int length = Math.min(in.getInt(), packet.getLength() - 8);
				for (byte[] reply : answer(type, Arrays.copyOfRange(buffer, 8, 8 + length))) {
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			} catch (Exception e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	synchronized List<byte[]> answer(int type, byte[] body) throws IOException {
		received.add(type);
		String id = new String(body, 0, 32, StandardCharsets.ISO_8859_1);
		byte[] frame = Arrays.copyOfRange(body, 32, body.length);
		List<byte[]> out = new ArrayList<byte[]>();
		switch (type) {
		case 3: // lookup: a.b.c.d as d c b a, then the port
			byte[] a = named.getAddress().getAddress();
			out.add(cloudFrame(4, ByteBuffer.allocate(8).put(a[3]).put(a[2]).put(a[1]).put(a[0])
					.putInt(named.getPort()).array()));
			break;
		case 7: // heartbeat: online while the gateway answers discovery with this ID
			boolean online = false;
			for (byte[] reply : ask(GatewayStub.frame(new byte[] { 0x11 }))) {
				online |= reply.length >= 36 && reply[2] == 0x12
						&& new String(reply, 4, 32, StandardCharsets.ISO_8859_1).equals(id);
			}
			out.add(cloudFrame(8, new byte[] { (byte) (online ? 0x88 : 0) }));
			break;
		case 1: // relay with no answer but T2
			ask(frame);
			out.add(cloudFrame(2, new byte[0]));
			break;
		case 5: // relay, the gateway's replies go back
			for (byte[] reply : ask(frame)) {
				byte[] wrapped = new byte[4 + reply.length];
				System.arraycopy(reply, 0, wrapped, 4, reply.length);
				out.add(cloudFrame(6, wrapped));
			}
			break;
		default:
			break;
		}
		return out;
	}

	/** Sends one LAN frame to the gateway and returns its replies, as they came. */
	List<byte[]> ask(byte[] frame) throws IOException {
		List<byte[]> replies = new ArrayList<byte[]>();
		DatagramSocket socket = new DatagramSocket();
		try {
			socket.setSoTimeout(300);
			socket.send(new DatagramPacket(frame, frame.length, gateway));
			byte[] buffer = new byte[1024];
			while (true) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				replies.add(Arrays.copyOf(buffer, packet.getLength()));
			}
		} catch (SocketTimeoutException e) {
			return replies;
		} finally {
			socket.close();
		}
	}

	public static void main(String[] args) throws Exception {
		int[] ports = { RELAY_PORT, LOOKUP_PORT, GatewayStub.DEFAULT_PORT };
		for (int i = 0; i < args.length && i < 3; i++) {
			ports[i] = Integer.parseInt(args[i]);
		}
		start(ports[0], ports[1], ports[2]);
		System.out.println("cloud stand-in: relay 127.0.0.1:" + ports[0] + ", lookup 127.0.0.1:" + ports[1]
				+ ", gateway 127.0.0.1:" + ports[2]);
		Thread.sleep(Long.MAX_VALUE);
	}
}
