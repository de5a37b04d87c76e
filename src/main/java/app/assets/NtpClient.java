package app.assets;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class NtpClient {

	public static class NtpException extends Exception {
		public NtpException(String message) {
			super(message);
		}
	}

	public long correctedTime;
	public long offset;
	public long lastRealtime;

	public static void validateResponse(
			final byte leapIndicator,
			final byte mode,
			final int stratum,
			final long originateTime
	)

			throws NtpException
	{
		// 1) validate leap indicator
		if (leapIndicator == 3)
			throw new NtpException(Decrypter.decrypt2(new byte[]{},24));

		// 2) validate mode
		final byte SERVER_MODE = 4;
		final byte BROADCAST_MODE = 5;
		if ((mode != SERVER_MODE) && (mode != BROADCAST_MODE))
			throw new NtpException(StringDecoder.decode(new byte[]{},114) + mode);

		// 3) validate stratum
		if ((stratum == 0) || (stratum > 15))
			throw new NtpException(StringDecoder.decode(new byte[]{},173) + stratum);

		// 4) validate originate timestamp
		if(originateTime == 0)
			throw new NtpException(StringDecoder.decode(new byte[]{},36));
	}

	/** Returns the corrected Unix time in milliseconds, as computed at the last successful sync. */
	public long getCorrectedTime()
	{
		return correctedTime;
	}

	/**
	 * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
	 */
	public final long readUInt32(byte[] buffer, int offset) {

		int b0 = buffer[offset + 0];
		int b1 = buffer[offset + 1];
		int b2 = buffer[offset + 2];
		int b3 = buffer[offset + 3];

		// Java makes us pay for lack of unsigned types by requiring ugly manipulation.
		long intPart = ((long) (((b0 & 0x80) == 0x80) ? (((b0 & 0x7F)) + 0x80) : b0) << 24)
				+ ((long) (((b1 & 0x80) == 0x80) ? (((b1 & 0x7F)) + 0x80) : b1) << 16)
				+ ((long) (((b2 & 0x80) == 0x80) ? (((b2 & 0x7F)) + 0x80) : b2) << 8)
				+ (((b3 & 0x80) == 0x80) ? (((b3 & 0x7F)) + 0x80) : b3);

		return intPart;
	}

	/**
	 * Reads a 64 bit timestamp and interprets it as a Unix time based on the ntpseconds.
	 * Returns the total number of milliseconds since January 1, 1970 UTC.
	 */
	public final long readTimestampMillis(byte[] buffer, int offset) {

		long seconds = readUInt32(buffer, offset);
		long fractions = readUInt32(buffer, offset + 4);

		if ((seconds == 0) && (fractions == 0)) return 0;

		long epochdelta_seconds = -2208988800L;
		long timeInMillis;

		timeInMillis = (seconds+epochdelta_seconds)*1000 + (fractions * 1000L) / 0x100000000L;

		return timeInMillis;
	}

	/**
	 * Writes Unix time as a 64bit timestamp based on the ntpseconds.
	 */
	public final void writeTimestamp(
			byte[] buffer,
			int offset,
			long ntpTime
	)

	{
		if (ntpTime == 0)
		{
			for (int i=offset; i<offset+8; ++i)
			{
				buffer[i] = (byte)0;
			}
			return;
		}

		long epochdelta_seconds = -2208988800L;
		long unixSeconds=ntpTime/1000;
		long seconds=unixSeconds-epochdelta_seconds;
		long fractions=(ntpTime-(unixSeconds*1000))*0x100000000L/1000;

		// Write seconds (big endian)
		for (int i=3; i >=0; --i)
		{
			buffer[offset++]=(byte)(seconds>>(8*i));
		}
		// Write the upper three bytes of the fractions (big endian)
		for (int i=3; i >=1; --i) {
			buffer[offset++]=(byte)(fractions>>(8*i));
		}
		// Lowest byte is filled with a random value
		buffer[offset]=(byte)(255*Math.random());

	}

	public long getClockOffset()
	{
		return offset;
	}

	/** Returns the time of the system clock the last time the time was updated. */
	public long getLastRealtime()
	{
		return lastRealtime;
	}

	public boolean syncWithServer(String address, int timeout)
	{
		DatagramSocket socket = null;

		try
		{
			InetAddress serverAddress = InetAddress.getByName(address);

			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			final int NTP_PACKET_SIZE = 48;
			byte[] buffer = new byte[NTP_PACKET_SIZE];
			DatagramPacket request = new DatagramPacket(buffer, NTP_PACKET_SIZE, serverAddress, 123);

			final byte NOT_SYNCHRONIZED = 0;
			final byte VERSION = 3; // NTPv3
			final byte CLIENT_MODE = 3;

			// Set the fields as per Simple NTP Client
			// Bits 0-2: Mode = 3 (Client)
			// Bits 3-5: Version = 3 (NTP v3)
			// Bits 6-7: Leap indicator = 0 (no warning)
			buffer[0] = (NOT_SYNCHRONIZED << 6 | VERSION << 3 | CLIENT_MODE);

			long request_ticks = System.currentTimeMillis();
			long request_ticks_rt = SystemClock.elapsedRealtime();
			writeTimestamp(buffer, 40, request_ticks);
			socket.send(request);

			// Read response
			DatagramPacket response = new DatagramPacket(buffer, NTP_PACKET_SIZE);
			socket.receive(response);
			long response_ticks_rt = SystemClock.elapsedRealtime();

			final long roundtripMillis = (response_ticks_rt - request_ticks_rt);

			long response_ticks = request_ticks + roundtripMillis;

			// extract leap indicator
			byte li = (byte) ((buffer[0] >> 6) & 0x3);
			// extract mode
			byte mode = (byte) (buffer[0] & 0x7);
			// extract stratum
			int stratum = (buffer[1] & 0xff);

			// get all ntp timestamps in millis
			long originate_timestamp = readTimestampMillis(buffer, 24); // = (T1) = when request sent from client

			long receive_timestamp_sever = readTimestampMillis(buffer, 32); // = (T2) = when request received by server
			long transmit_timestamp = readTimestampMillis(buffer, 40); // = (T3) = when response sent by server

			// validate response
			validateResponse(li, mode, stratum, transmit_timestamp);

			// calculate roundtrip delay
			long networkPing = roundtripMillis - (transmit_timestamp - receive_timestamp_sever);

			//calculate clock offset between server and client (this could not be accurate!)
			long clockOffset = (
					(receive_timestamp_sever - originate_timestamp) + // (offset server -> local clock) first half of roundtrip
							(transmit_timestamp - response_ticks) // (offset local clock -> server) last half of roundtrip
			) / 2;

			// offset is the value to correct system time
			LogUtil.logDebugEvent(ServerTimeSync.TAG, Decrypter.decrypt2(new byte[]{}, 228) + serverAddress.toString() + Decrypter.decrypt2(new byte[]{}, 19) + networkPing);
			LogUtil.logDebugEvent(ServerTimeSync.TAG, StringDecoder.decode(new byte[]{},52) + networkPing + StringDecoder.decode(new byte[]{},136) + StringDecoder.decode(new byte[]{},119) + clockOffset + StringDecoder.decode(new byte[]{},90));
			offset = clockOffset;

			// correct time with offset
			correctedTime = response_ticks + offset;
			lastRealtime = response_ticks_rt;

		} catch (Exception ex)
		{
			LogUtil.logDebugEvent(ServerTimeSync.TAG, StringDecoder.decode(new byte[]{},3) + address + Decrypter.decrypt2(new byte[]{},131) + ex.getMessage());

			return false;
		}
		finally
		{
			if (socket != null)
			{
				socket.close();
			}
		}

		return true;
	}

}
