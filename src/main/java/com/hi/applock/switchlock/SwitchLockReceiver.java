/*
 * Keeps Wi-Fi, mobile data, Bluetooth and master sync at the states saved by SwitchLockUtil while
 * the switch lock preference is on, by undoing changes that the system broadcasts. Each broadcast
 * action is tested in its own block. When a switch starts turning on or off, or a connection
 * changes, the block reads the saved state for that switch and, if the event moves away from it,
 * calls SwitchLockUtil or ContentResolver to set it back. A null intent or null action is only
 * reported to the tracker. Nothing is saved here, and the saved values and the lock flag are read
 * again on every broadcast.
 */
package com.hi.applock.switchlock;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.util.Tracker;

public class SwitchLockReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if(intent == null)
    {
        // Tracking can throw when the tracker has no context yet. In that case EasyTracker is
        // given this receiver's context and the event is sent once more, and that second attempt
        // has no guard of its own.
        try
        {
          Tracker.trackEvent("Error", "ErrorSwitch, " + "null_intent");
        } catch (Exception e)
        {
          EasyTracker.getInstance().setContext(context);
          Tracker.trackEvent("Error", "ErrorSwitch, " + "null_intent");
        }        
    }
    else
    {
      String action = intent.getAction();
      
      if(action == null)
      {
          try
          {
            Tracker.trackEvent("Error", "ErrorSwitch, " + "null_action");
          } catch (Exception e)
          {
            EasyTracker.getInstance().setContext(context);
            Tracker.trackEvent("Error", "ErrorSwitch, " + "null_action");
          }        
      }
      else
      {
        // These are separate ifs rather than else-ifs, but each block compares against a different
        // action, so at most one block runs for a given broadcast.
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) //wifi状态变化
        {
          // A missing extra reads as 0, which is the value of WIFI_STATE_DISABLING, so such a
          // broadcast is handled like a disabling event.
          int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
          switch (wifiState)
          {
          // Wi-Fi is turning off while the saved state is on, so it is switched back on. For
          // example, with the lock on and a saved value of true, a user who disables Wi-Fi gets
          // setWifiEnabled(true).
          case WifiManager.WIFI_STATE_DISABLING:
          {
            boolean isWifiEnabled = SwitchLockUtil.isWifiStateSaved(context);
            if(SwitchLockUtil.isSwitchLockEnabled(context) && isWifiEnabled)
            {
              SwitchLockUtil.setWifiEnabled(context, isWifiEnabled);
            }
            break;
          }
          // Wi-Fi is turning on while the saved state is off, so it is switched off again.
          // Enabled, disabled and unknown states fall through, so only transitions are reverted.
          case WifiManager.WIFI_STATE_ENABLING:
          {
            boolean isWifiEnabled = SwitchLockUtil.isWifiStateSaved(context);
            if(SwitchLockUtil.isSwitchLockEnabled(context) && !isWifiEnabled)
            {
              SwitchLockUtil.setWifiEnabled(context, isWifiEnabled);
            }
            break;
          }
          }
        }
        
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) // 网络状态变化
        {
          // Any exception in this block is reported to the tracker with its message instead of
          // leaving onReceive. getNetworkInfo can return null for an unsupported network type,
          // which would make the isConnected calls throw.
          try
          {
            ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            String wifiState = "" + wifi.isConnected();
            String gprsState = "" + gprs.isConnected();
            String sources = "网络状态改变:wif->" + wifiState + " 3g:" + gprsState;
            // This is the network the broadcast is about. Without it, no mobile data rule is
            // applied.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null)
            {
              String name = info.getTypeName();
              String subTypeName = info.getSubtypeName();
              NetworkInfo.State state = info.getState();
              String detailstate = info.getDetailedState().name();
              String extrainfo = info.getExtraInfo();
              int type = info.getType();
              
              String typeName = "info.getTypeName()" + name;
              String subName = "getSubtypeName()" + subTypeName;
              String currentState = "getState()" + state;
              String detailedState = "getDetailedState()" + detailstate;
              String EXTRAInfo = "getDetailedState()" + extrainfo;
              String Type = "getType()" + type;
              
              //只有在3G网络下触发
              if(!wifi.isConnected())
              {
                // Mobile data is enforced only while Wi-Fi is not connected. The saved mobile data
                // state counts as off if it was never stored.
                boolean isGPRSEnabled = SwitchLockUtil.isGprsStateSaved(context);
                // Wi-Fi events and mobile events follow the same rule. A CONNECTED event with a
                // saved off state forces mobile data off, and a DISCONNECTED event with a saved on
                // state forces it on. For example, with the lock on and a saved value of false, a
                // Wi-Fi CONNECTED event calls setMobileDataEnabled(false).
                if(info.getType() == ConnectivityManager.TYPE_WIFI)
                {
                  if (NetworkInfo.State.CONNECTED == info.getState()) // wifi connected
                  {
            	    if(SwitchLockUtil.isSwitchLockEnabled(context) && !isGPRSEnabled)
                    {
                      SwitchLockUtil.setMobileDataEnabled(context, isGPRSEnabled);
                    }
                  }
                  else if (NetworkInfo.State.DISCONNECTED == info.getState())
                  {
                    if(SwitchLockUtil.isSwitchLockEnabled(context) && isGPRSEnabled)
                    {
                      SwitchLockUtil.setMobileDataEnabled(context, isGPRSEnabled);
                    }
                  }
                }
                
                if(info.getType() == ConnectivityManager.TYPE_MOBILE)
                {
                  if (NetworkInfo.State.DISCONNECTED == info.getState()) 
                  {
                    if(SwitchLockUtil.isSwitchLockEnabled(context) && isGPRSEnabled)
                    {
                      SwitchLockUtil.setMobileDataEnabled(context, isGPRSEnabled);
                    }
                  }
                  else if (NetworkInfo.State.CONNECTED == info.getState())
                  {
                    if(SwitchLockUtil.isSwitchLockEnabled(context) && !isGPRSEnabled)
                    {
                      SwitchLockUtil.setMobileDataEnabled(context, isGPRSEnabled);
                    }
                  }
                }
              }
            }
          } catch (Exception e)
          {
            try
            {
              Tracker.trackEvent("Error", "ErrorSwitch, " + e.getMessage());
            } catch (Exception e2)
            {
              EasyTracker.getInstance().setContext(context);
              Tracker.trackEvent("Error", "ErrorSwitch, " + e.getMessage());
            }
          }
        }
        
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) //bluetooth状态变化
        {
          // A missing extra reads as 0, which matches neither case below, so nothing is done.
          int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
          
          switch (btState)
          {
          // If Bluetooth is turning on against a saved off state, or turning off against a saved
          // on state, the saved value is applied back through the default adapter.
          case BluetoothAdapter.STATE_TURNING_ON:
          {
        	boolean isBluetoothEnabled = SwitchLockUtil.isBluetoothStateSaved(context);
            if(SwitchLockUtil.isSwitchLockEnabled(context) && !isBluetoothEnabled)
            {
              SwitchLockUtil.setBluetoothEnabled(isBluetoothEnabled);
            }
            break;
          }
          case BluetoothAdapter.STATE_TURNING_OFF:
          {
        	boolean isBluetoothEnabled = SwitchLockUtil.isBluetoothStateSaved(context);
            if(SwitchLockUtil.isSwitchLockEnabled(context) && isBluetoothEnabled)
            {
              SwitchLockUtil.setBluetoothEnabled(isBluetoothEnabled);
            }
            break;
          }
          }
        }
        
        // Sync changes are matched by this literal action string. The current master sync flag is
        // compared with the saved one, which counts as off if never stored, and the flag is reset
        // when they differ.
        if (action.equals("com.android.sync.SYNC_CONN_STATUS_CHANGED"))
        {
          if (ContentResolver.getMasterSyncAutomatically())
          {
            boolean isSyncEnable = SwitchLockUtil.isSyncStateSaved(context);
            if(SwitchLockUtil.isSwitchLockEnabled(context) && !isSyncEnable)
            {
              ContentResolver.setMasterSyncAutomatically(isSyncEnable);
            }
          }
          else
          {
        	boolean isSyncEnable = SwitchLockUtil.isSyncStateSaved(context);
            if(SwitchLockUtil.isSwitchLockEnabled(context) && isSyncEnable)
            {
              ContentResolver.setMasterSyncAutomatically(isSyncEnable);
            }
          }
        }
      }
    }
  }
}
