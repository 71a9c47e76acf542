package crime.map.reduce;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * Writes each key once per value received, keeping one output line per input record.
 */
public class CrimeReducer extends Reducer<Text, NullWritable, Text, NullWritable> {

	// Logger set up by CrimeDriver.configureLogger
	private static final Logger LOG = Logger.getLogger(CrimeReducer.class.getName());

	@Override
	protected void setup(Context context) {
		LOG.info("Reducer setup");
	}

	// Reduce function
	@Override
	public void reduce(Text key, Iterable<NullWritable> values, Context context) throws IOException, InterruptedException {
		// Every value is written, so identical input lines that share a key still yield one output
		// line each instead of collapsing into one.
		for (NullWritable value : values) {
			context.write(key, value);
		}
	}

}
