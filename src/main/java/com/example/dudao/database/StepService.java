/*
 * Runs as a started and bound service that listens to the device's step counter and keeps the
 * latest reading in step. A client binds to get the Messenger, then sends a message with what
 * MSG_FROM_CLIENT and a replyTo Messenger. It gets back a MSG_FROM_SERVER message holding the
 * current total under the "step" key. The sensor callback writes step and the handler only reads
 * it.
 */
package com.example.dudao.database;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * 计步服务：counts steps from the step sensor (its running total) and answers each client
 * message (what 0) with what 1 carrying the total under "step".
 */
public class StepService extends Service implements SensorEventListener {
	public static final int MSG_FROM_CLIENT = 0;
	public static final int MSG_FROM_SERVER = 1;

	private SensorManager sensorManager;
	/**
	 * The last counter reading. It is 0 until the first sensor event arrives, and it stays 0 on a
	 * device without a step counter.
	 */
	private int step;

	/**
	 * The Handler is built without a looper argument, so it uses the looper of the thread that
	 * creates the service, and replies are sent from that thread.
	 */
	private final Messenger messenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_FROM_CLIENT) {
				Message reply = Message.obtain(null, MSG_FROM_SERVER);
				Bundle data = new Bundle();
				data.putInt("step", step);
				reply.setData(data);
				try {
					// The reply goes through the client's own Messenger. A RemoteException, for
					// example when the client's process has died, is only printed and that request
					// is dropped.
					msg.replyTo.send(reply);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	});

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// TYPE_STEP_COUNTER reports the steps taken since the last reboot, so step is a running
		// total, not a count since this service started.
		Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		// Without the sensor no listener is registered, and every reply carries 0.
		if (counter != null) {
			sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, so listening
		// starts again in onCreate.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is a float, and the cast drops its fraction; for example, 1234.0 becomes 1234.
		step = (int) event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		// Unregistering stops sensor delivery, so the destroyed service receives no further
		// events.
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}
}
