/*
 * Reads the static SERIAL field of android.os.Build by reflection once, when the class
 * initializes, and caches it for getSerialNumber. Any failure is only logged and leaves the value
 * null.
 */
package unnamed;

import com.w3i.common.Log;

import java.lang.reflect.Field;

public class DeviceSerial {
	private static String serialNumber = null;
	
	
	public DeviceSerial() {}
	
	static {
		loadSerialNumber();
	}
    
	public static String getSerialNumber(){
    	return serialNumber;
    }
    
    
    private static void loadSerialNumber() {
		try {
			Class<?> c = Class.forName("android.os.Build");
		    if (null != c) {
		        Field serialField = c.getField("SERIAL");
		            serialNumber = (String)serialField.get(c);
		            Log.d("Serial Number is: "+serialNumber);
		    }
		} catch (ClassNotFoundException e) {
			Log.d("android.os.Build does not exist.  Cannot get SERIAL number.");
		} catch (SecurityException e) {
			Log.d("A security exception prevented the Serial Number from being retrieved.");
		} catch (NoSuchFieldException e) {
			Log.d("Serial Number field does not exist;  Must be an older os version.");
		} catch (Exception e) {
			// Catches anything else, such as IllegalAccessException or a failed String cast, and
			// leaves serialNumber null.
			Log.d("Serial Number not found; Must be an older os version."); 
	
		}
	}
}
