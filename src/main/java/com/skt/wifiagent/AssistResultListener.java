/*
 * Receives assisted-location results and forwards them to the owning WifiAgent's location
 * listener, reading and writing the agent's package-private fields directly. WifiAgent passes it
 * to AssistAgent.requestFix after requestLocationResult has reset locationReported and stored the
 * listener. When that method already reported the last GPS fix, the assisted result is dropped.
 */
package com.skt.wifiagent;

import android.os.Bundle;

import com.skt.wifiagent.assist.WifiLocation;
import com.skt.wifiagent.assist.AssistLocationFilter;
import com.skt.wifiagent.assist.AssistSession;
import com.skt.wifiagent.assist.NetworkUtil;

final class AssistResultListener implements AssistLocationFilter
{
	final WifiAgent agent;

	AssistResultListener(WifiAgent wifiagent)
	{
		agent = wifiagent;
	}

	/**
	 * Forwards an assisted location result to the agent's listener unless a GPS
	 * location was already reported for this request. Always returns false.
	 */
	@Override
	public final boolean matches(WifiLocation loc)
	{
		// Clearing the scan results means a later direct requestLocationResult call does not
		// resend the list from this request.
		agent.scanResults = null;
		
		if (agent.locationReported)
		{
			agent.logger.logInfo("HPS", "locationUpdate already done");
			return false;
		}
											
		// The assist session is stopped only here on this path; the already-reported branch
		// returns before reaching it.
		AssistSession.stop();

		if (agent.autoWifiControl || agent.isLastLocationInvalid())
		{
			if (agent.locationListener != null)
			{
				// Coordinates arrive as decimal strings, are scaled to millionths of a degree and
				// truncated, e.g. "37.5665" becomes 37566500.
				int lat		   = (int)(Double.parseDouble(loc.getLat()) * 1000000.0);
				int lon		   = (int)(Double.parseDouble(loc.getLon()) * 1000000.0);
				
				Bundle bundle	   = new Bundle();
				
				bundle.putInt("slpReason", loc.getSeaLevelPressure());
				bundle.putInt("usedAp", loc.getApMajor());
				bundle.putInt("collectedAp", loc.getApMinor());
				bundle.putInt("mapId", loc.getMapId());
				bundle.putShort("period", loc.getPeriod());
				bundle.putInt("cellid", NetworkUtil.getCellId(agent.context));
				bundle.putString("pressure", loc.getPressure());
				
				agent.locationListener.onLocationUpdate(loc.getErrorCode(), lat, lon, loc.getAccuracy(), loc.getType(), loc.getSeaPressure(), loc.getFloor(), loc.getPoi(), bundle);
			}
		}
		else
		{
			// Auto Wi-Fi control is off and the last GPS fix is still valid: report that fix
			if (agent.locationListener != null)
			{
				// Reports the stored fix with result 1, type 1, floor -128 and empty strings, the
				// same values WifiAgent uses for its own GPS reports.
				int lat	 = (int)(agent.lastLocation.getLatitude() * 1000000.0);
				int lon	 = (int)(agent.lastLocation.getLongitude() * 1000000.0);
				int acc	 = (int)agent.lastLocation.getAccuracy();
				agent.locationListener.onLocationUpdate(1, lat, lon, acc, 1, "", -128, "", new Bundle());
			}
		}

		return false;
	}
}
