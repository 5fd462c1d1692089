/*
 * Android service that keeps one PushClient connection and passes pushed packets to PushBusiness.
 * onCreate builds the PushBusiness and calls registerPushService. That method creates the client
 * with host and port from stored settings, attaches a packet handler and a status listener, and
 * starts connect on a new thread. onDestroy closes the client. Connection changes are broadcast
 * with an isConnected extra, and bound callers can query or trigger the connection through
 * ServiceBinder.
 */
package com.eldalin.onkioskqsr.push;

import com.eldalin.onkioskqsr.common.GlobalFileStorage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class PushService extends Service {
	/**
	 * Static flag that only startPushService and stopPushService change; onCreate and onDestroy do
	 * not touch it.
	 */
	public static boolean isRun = false;

	private PushClient pushClient;
	private PushBusiness pushBusiness;
	private ServiceBinder serviceBinder = new ServiceBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		pushBusiness = new PushBusiness();
		this.registerPushService();
	}

	public static void startPushService(Context context) {
		try {
			// If the flag says the service is already running, it is stopped first, so a second
			// start call acts as a restart.
			if (PushService.isRun) {
				PushService.stopPushService(context);
			}
			PushService.isRun = true;
			Intent service = new Intent(context, PushService.class);
			context.startService(service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public static void stopPushService(Context context) {
		try {
			PushService.isRun = false;
			context.stopService(new Intent(context, PushService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		unRegisterPushService();
		pushBusiness = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.serviceBinder;
	}

	public void unRegisterPushService() {
		if (pushClient != null) {
			pushClient.close();
			pushClient = null;
		}
	}

	/**
	 * 连接推送服务器，接收实时推送
	 */
	public void registerPushService() {
		// The null check keeps repeated calls from creating a second client while one exists.
		if (pushClient == null) {
			Log.i(PushClient.TAG, "start push client...");
			PushClient.PacketHandler handler = new PushClient.PacketHandler() {
				@Override
				public void handle(PushClient pushClient, PushPacket packet) {
					Log.i("PushBusiness", "##" + packet);
					// Packets without a body are only logged. For the rest, the "api" header
					// decides whether PushBusiness wants the packet, and the body is decoded as
					// UTF-8 first. Any exception is printed and the packet is dropped.
					if (packet.getBody() != null) {
						try	{
							String api = packet.getHeader("api");
							if (pushBusiness.isInterest(api)) {
								String body = new String(packet.getBody(), "utf-8");
								pushBusiness.handle(api, body);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			// Integer.parseInt throws NumberFormatException if the stored port is not a number,
			// and nothing here catches it, so it escapes from onCreate.
			pushClient = new PushClient(GlobalFileStorage.getServerSetting(this, "push_server_host", "push.example"),
					Integer.parseInt(GlobalFileStorage.getServerSetting(this, "push_server_port", "9000")), handler);
			pushClient.setClientStatusListener(new PushClient.ClientStatusListener() {
				@Override
				public void onConnected(PushClient pc) {
					Log.i(PushClient.TAG, "onConnected");
					Intent intent = new Intent("com.eldalin.onkioskfsr.action.PUSH_CONNECTION_STATUS_CHANGE");
					intent.putExtra("isConnected", true);
					sendBroadcast(intent);
				}

				@Override
				public void onDisconnected(PushClient pc) {
					Log.i(PushClient.TAG, "onDisconnected");
					Intent intent = new Intent("com.eldalin.onkioskfsr.action.PUSH_CONNECTION_STATUS_CHANGE");
					intent.putExtra("isConnected", false);
					sendBroadcast(intent);
				}
			});
			// connect runs on its own thread, so onCreate, which runs on the main thread, returns
			// without waiting for the connection.
			new Thread(new Runnable() {
				@Override
				public void run() {
					pushClient.connect();
				}
			}).start();
		}
	}

	public class ServiceBinder extends Binder {
		public boolean isPushServerConnected() {
			return (pushClient != null && pushClient.isConnected());
		}

		public void startConnectPushServer() {
			if (pushClient != null) {
				// Unlike registration, this calls connect on the thread of whoever called the
				// binder.
				pushClient.connect();
			}
		}
	}
}
