/*
 * Buffers pressure readings in the core's pressureSamples list; on every thirtieth reading it
 * stores their mean in core.pressure and empties the list. Other sensor types are ignored.
 */
package com.skt.wifiagent.assist;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class PressureListener implements SensorEventListener
{
	final AssistCore core;
	
	PressureListener(AssistCore core)
	{
		this.core = core;
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }

	private void computeAveragePressure() {
		float avgValue = 0;
		for(int i=0; i< this.core.pressureSamples.size(); i++) {
			avgValue += this.core.pressureSamples.get(i);
		}
		
		// The list holds at least 30 readings here, so the divisor is never zero; thirty readings
		// of 1000.0 give 1000.0.
		avgValue /= this.core.pressureSamples.size();
		
		this.core.pressure = avgValue;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_PRESSURE:
			this.core.pressureSamples.add((float)event.values[0]);
			if(this.core.pressureSamples.size() >= 30) {
				this.computeAveragePressure();
				this.core.pressureSamples.clear();
			}
			
			break;
		}
	}
}
