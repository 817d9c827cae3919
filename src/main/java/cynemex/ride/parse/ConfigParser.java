/*
 * Contract for reading a MyConfig from a stream and turning one back into text.
 */
package cynemex.ride.parse;

import java.io.InputStream;

public interface ConfigParser {

	public MyConfig parse(InputStream inputStream) throws Exception;  
	  
    public String serialize(MyConfig myconfig) throws Exception; 
	
}
