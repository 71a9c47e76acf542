/*
 * Reads CSV crime records and emits one comma-joined key per line, with no value, holding the area
 * code, area description, date and day-part. classifyDateTime buckets hhmm times into day-parts.
 */
package crime.map.reduce;

import java.io.IOException;

import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

public class CrimeMapper extends Mapper<Object, Text, Text, NullWritable> {
	
	public String classifyDateTime(String time){
 		if (time.equals("Time Occurred")){
 			return "Time of Day"; 
 		}
 		int hhmm = Integer.parseInt(time); 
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

	// Map function
	@Override
	public void map(Object key, Text value, Context context) throws IOException, InterruptedException {

		// Split the CSV line into individual fields

		String []lines = value.toString().split("\n");

		for (String line: lines ){
			String[] fields = line.split(",");
			// For the header row, column 3 is "Time Occurred", which maps to "Time of Day", so a
			// header line is kept in the output. A line with fewer than six fields throws
			// ArrayIndexOutOfBoundsException.
			String crimeTime =  classifyDateTime(fields[3]);
			String areaCode =  fields[4];
			String areaDescription =  fields[5];
			String crimeDate =  fields[2];

			context.write(new Text(String.join(",", areaCode, areaDescription, crimeDate, crimeTime)), NullWritable.get());

		}
	}

}
