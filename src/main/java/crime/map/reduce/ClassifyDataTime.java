/*
 * A Pig eval function that turns a time field written as an hhmm number into a day-part label. It
 * declares a single chararray argument, so Pig binds it to string inputs. exec returns null for
 * empty or null input and otherwise delegates to classifyDateTime.
 */
package crime.map.reduce;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.pig.EvalFunc;
import org.apache.pig.FuncSpec;
import org.apache.pig.data.DataType;
import org.apache.pig.data.Tuple;
import org.apache.pig.impl.logicalLayer.FrontendException;
import org.apache.pig.impl.logicalLayer.schema.Schema;

public class ClassifyDataTime extends EvalFunc<String> {
	
	@Override
	public String exec(Tuple input) throws IOException {
		if (input == null || input.size() == 0 || input.get(0) == null)
			return null;
		try {
			// A non-numeric time makes parseInt throw NumberFormatException, which lands in the
			// generic catch and is rewrapped as IOException.
			return classifyDateTime((String) input.get(0));
		} catch (ClassCastException cce) {
			throw new IOException("Can't convert to String", cce);
		} catch (Exception e) {
			throw new IOException("Unknow error", e);
		}
	}
	
	@Override
    public List<FuncSpec> getArgToFuncMapping() throws FrontendException {
        Schema s = new Schema();
        s.add(new Schema.FieldSchema(null, DataType.CHARARRAY));
        return Arrays.asList(new FuncSpec(this.getClass().getName(), s));
    }

    public String classifyDateTime(String time){
 		if (time.equals("Time Occurred")){
 			return "Time of Day"; 
 		}
 		int hhmm = Integer.parseInt(time); 
 		// Each range excludes its lower bound and includes its upper one, so 1200 is MORNING and
 		// 1201 is AFTERNOON. Anything at or below 500 or above 2200 falls to NIGHT, for example
 		// 0030 parsed as 30.
 		if(hhmm > 500 && hhmm <= 1200){
 			return "MORNING";
 		} else if (hhmm > 1200 && hhmm <= 1700){
 			return "AFTERNOON";
 		} else if(hhmm > 1700 && hhmm <= 2200){
 			return "EVENING";
 		} else{
 			return "NIGHT";
 		}
    }

}
