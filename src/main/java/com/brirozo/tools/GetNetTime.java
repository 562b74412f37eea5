/*
 * Queries the NTP server named by Value.NTP over UDP and turns the reply into a time string
 * through NTPMessage. Up to three attempts share one socket, each sending a fresh request and
 * waiting at most 3000 ms. The first reply ends the method. A timeout surfaces as an
 * InterruptedIOException and starts the next attempt, while any other I/O error ends all attempts.
 * The socket is closed in every case.
 */
package com.brirozo.tools;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

public class GetNetTime
{

	public GetNetTime()
	{
	}

	/**
	 * Sends an NTP request to Value.NTP on UDP port 123 and returns the server time as
	 * NTPMessage.totime() formats it, or null when the host is unknown or no reply arrives.
	 */
	public static String main()
	{
		String time = null;
		// With i running from 0 to retry inclusive, retry = 2 allows three sends, so a silent
		// server costs about 9 seconds.
		int retry = 2;
		int serverPort = 123;
		int sockettimeout = 3000;
		InetAddress ipv4Addr = null;

		try
		{
			ipv4Addr = InetAddress.getByName(Value.NTP);
		}
		catch (UnknownHostException e1)
		{
			e1.printStackTrace();
			return null;
		}

		int pingstatus = -1;
		DatagramSocket socket = null;
		long pingdelay = -1;
		try
		{
			socket = new DatagramSocket();
			socket.setSoTimeout(sockettimeout);
			int i = 0;

			while (i <= retry && pingstatus != 1)
			{
				try
				{
					byte[] data = new NTPMessage().toByteArray();
					DatagramPacket outgoing = new DatagramPacket(data,
							data.length, ipv4Addr, serverPort);
					long requestTicks = System.currentTimeMillis();
					socket.send(outgoing);
					// The reply is received into the same array as the request, overwriting it.
					DatagramPacket incoming = new DatagramPacket(data,
							data.length);
					socket.receive(incoming);
					pingdelay = System.currentTimeMillis() - requestTicks;

					// seconds between the NTP epoch (1900) and the Unix epoch (1970)
					double destinationTimestamp = (System.currentTimeMillis() / 1000.0) + 2208988800.0;
					NTPMessage msg = new NTPMessage(incoming.getData());
					// Standard NTP offset ((T2 - T1) + (T3 - T4)) / 2, all in seconds since 1900;
					// for T1=100, T2=105, T3=106, T4=103 it gives (5 + 3) / 2 = 4 seconds.
					double localClockOffset = ((msg.receiveTimestamp - msg.originateTimestamp) + (msg.transmitTimestamp - destinationTimestamp)) / 2;
					pingstatus = 1;
					time = msg.totime();

					return time;
				}

				catch (InterruptedIOException iioe)
				{
				}

				i++;

			}
		}
		catch (NoRouteToHostException e)
		{
			System.out.println("No route to host exception for address: "
					+ ipv4Addr);
		}
		catch (ConnectException e)
		{
			e.fillInStackTrace();
			System.out.println("Connection exception for address: " + ipv4Addr);

		}
		catch (IOException e)
		{
			e.fillInStackTrace();
			System.out.println("IOException while polling address: "
					+ ipv4Addr);
		}
		finally
		{
			if (socket != null)
			{
				socket.close();
			}
		}
		if (pingstatus == 1)
		{
			System.out.println("responsetime==" + pingdelay);
		}
		return null;
	}

}
