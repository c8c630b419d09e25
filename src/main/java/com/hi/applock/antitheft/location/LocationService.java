/*
 * Runs one location lookup per start: onStart creates a background HandlerThread with a
 * LocationHandler, tries GPS through GpsLocator and falls back to NetworkLocator. The locators
 * report to that handler, which calls sendLocationResult. That method reverse-geocodes the
 * coordinates over HTTP, broadcasts the result to the app's own package, quits the looper and
 * stops the service. Geocoding runs on the handler's thread, so the blocking request stays off the
 * main thread.
 */
package com.hi.applock.antitheft.location;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class LocationService extends Service {
    /**
     * Id passed to stopSelf; each onStart overwrites it, as it does looper and handler.
     */
    private int  startId;
    public  LocationHandler handler;
    public  Looper looper;
    
    /**
     * Returns the first result's formatted_address, or an empty string when the status isn't 200,
     * there is no body, results is empty or any exception occurs. For example, 37.4219983 and
     * -122.084 give latlng=37.4219983,-122.084, followed by the device language and sensor=true.
     */
    private static String fetchAddress(String latitude, String longitude) {
        String address = "";
        StringBuffer sb = new StringBuffer();
        // The geocoder's address comes from the system property applock.geocoder (runs and tests
        // point it at this machine, where nothing answers and the address stays empty).
        sb.append(System.getProperty("applock.geocoder", "https://maps.google.com"));
        sb.append("/maps/api/geocode/json?");
        sb.append("latlng=").append(latitude).append(",").append(longitude);
        sb.append("&language=").append(Locale.getDefault().getLanguage());
        sb.append("&sensor=true");
        String url = sb.toString();
        
        try{
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            // A connection waits up to 20 s and each read up to 30 s, and the result broadcast
            // waits for both.
            params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
            params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
            
            HttpGet httpGet = new HttpGet(url);
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = null;
            InputStream input = null;
    	    String responseData = null;
    	    
    	    int statusCode = response.getStatusLine().getStatusCode();
    	    if (statusCode == HttpStatus.SC_OK) {
        	    // Get the response data
        	    entity = response.getEntity();
        	    input = entity.getContent();
        	    byte[] data = readStream(input);
        	    input.close();
        	    entity.consumeContent();
        	    
        	    if(data != null){
            	    responseData = new String(data, "utf-8");
            	    
            	    JSONObject json = new JSONObject(responseData);
            	    JSONArray results = json.getJSONArray("results");
            	    // getJSONObject(0) throws when results is empty, and the catch turns that into
            	    // an empty address.
            	    JSONObject addrObject = results.getJSONObject(0);
            	    address = addrObject.getString("formatted_address");
        	    }
            }
        }catch(Exception ex){
    	    address = "";
        }
        
        return ((address != null) ? address : "");
    }
    
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    
    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        startId = startid;
        
        // A fresh thread per start gives each lookup its own looper, which sendLocationResult
        // quits when done.
        HandlerThread thread = new HandlerThread("LocationService");
        thread.start();
        
        looper = thread.getLooper();
        handler = new LocationHandler(this, looper, getApplicationContext());
        
        GpsLocator locator = new GpsLocator();
        if(locator.isGpsAvailable(getApplicationContext()))
            locator.start(this.getApplicationContext(), handler);
        else
            startNetworkLocation();
    }
    
    /**
     * Reads the whole stream into memory in 4096-byte chunks. Returns null for a null stream, and
     * closes only the output buffer, leaving the input to the caller.
     */
    private static byte[] readStream(InputStream stream) throws IOException {
        if (stream == null){
            return null;
        }
        
        byte[] data = null;
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = stream.read(buffer)) > 0) {
                output.write(buffer, 0, len);
            }

            data = output.toByteArray();

        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }
        return data;
    }
    
    /**
     * Called from LocationHandler on arg1 0, or directly when GPS is unavailable. The locator
     * posts its result to the current handler field.
     */
    public void startNetworkLocation(){
        NetworkLocator networkLocator = new NetworkLocator(
                getApplicationContext(), handler);
        networkLocator.start();
    }
    
    public void sendLocationResult(boolean isSuccess, String latitude, String longitude){
        if(isSuccess && latitude != null && longitude != null){
            // Cuts each coordinate to 10 characters before geocoding and broadcasting, so both use
            // the same text; for example, 37.42199831 (11 characters) becomes 37.4219983.
            if (latitude.length() > 10) {
                latitude = latitude.substring(0, 10);
            }
            if (longitude.length() > 10) {
                longitude = longitude.substring(0, 10);
            }
            
            String address = fetchAddress(latitude, longitude);
            
            Intent intent = new Intent(
                    "com.hi.applock.antitheft.LOCATION_RESULT");
            // setPackage limits the broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra("result", true);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("address", address);
            sendBroadcast(intent);
        }else{
            Intent intent = new Intent(
                    "com.hi.applock.antitheft.LOCATION_RESULT");
            intent.setPackage(getPackageName());
            intent.putExtra("result", false);
            sendBroadcast(intent);
        }
        
        // Ends the lookup: quitting stops the HandlerThread and stopSelf ends the service. handler
        // is cleared, so a NetworkLocator built afterwards gets null and its start does nothing.
        looper.quit();
        handler = null;
        stopSelf(startId);
    }
}
