package crime.map.reduce;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.NullWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.FileInputFormat;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;
import org.apache.hadoop.mapreduce.lib.output.TextOutputFormat;

public class CrimeDriver {

	private static final Logger LOG = Logger.getLogger("crime_logger_0001"); // Create logger

	// Held here so the logger that configureLogger sets up is not garbage collected before the reducer runs
	private static final Logger REDUCER_LOG = Logger.getLogger(CrimeReducer.class.getName());

	public static void logException(Exception e, String filePath, String processName) {
		// FileWriter truncates, so each call replaces any earlier log at filePath.
		try (PrintWriter out = new PrintWriter(new FileWriter(filePath))) {
			// Start the recursive method with the initial exception
			logExceptionRecursive(e, out, processName);
			// Finished writing the log
			out.flush();
		} catch (IOException ex) {
			// This catch block handles issues with writing to the file itself
			ex.printStackTrace();
		}
	}

	/**
	 * Writes one block per exception in the cause chain, outermost first, ending when getCause
	 * returns null.
	 */
	private static void logExceptionRecursive(Throwable e, PrintWriter out, String processName) {
		if (e == null) {
			return; // Base case for recursion
		}

		// Write exception details
		out.println("Process name: " + processName);
		out.println("Exception Type: " + e.getClass().getName());
		out.println("Message: " + e.getMessage());
		out.println();

		// Recursively log cause
		logExceptionRecursive(e.getCause(), out, processName);
	}

	private static void logSuccessMessage(String processName, long time, String filePath) {
		try (PrintWriter out = new PrintWriter(new FileWriter(filePath))) {
			out.println("Process name: " + processName);
			out.println("Time: " + time);
			out.println();
			// Finished writing the log
			out.flush();
		} catch (IOException ex) {
			// This catch block handles issues with writing to the file itself
			ex.printStackTrace();
		}
	}

	private static void configureLogger() throws IOException {
		String logFilePath = "./file.log"; // Update the path as needed

		// Configure FileHandler to write to the specified log file
		FileHandler fileHandler = new FileHandler(logFilePath);
		fileHandler.setFormatter(new SimpleFormatter()); // Use a simple formatter for the log messages
		Level logLevel = Level.ALL; // Change level to WARNING, SEVERE, etc., if needed

		// Send the reducer class's logger to the file
		REDUCER_LOG.addHandler(fileHandler);
		REDUCER_LOG.setLevel(logLevel);
	}

	public static void main(String[] args)
			throws IllegalArgumentException, IOException, ClassNotFoundException, InterruptedException {

		// This sets up a configured java.util.logging.
		// You can alter its settings in the function configureLogger
		configureLogger();

		// To log a message just execute
		LOG.info("Mapper setup");

		Configuration conf = new Configuration(); // conf

		// If getInstance fails, job stays null and the next block throws NullPointerException,
		// which is then written to error.log, overwriting nothing in io-error.log.
		Job job = null;

		String processName = "Traffic_Colission_Process3_TMP_2_1";
		long startTime = System.nanoTime();

		// job
		try {
			job = Job.getInstance(conf, "MapReduce Example");
		} catch (IOException e) {
			logException(e, "./io-error.log", processName);
		}

		// code to execute
		try {
			job.setJarByClass(CrimeDriver.class);

			// Reducer
			job.setNumReduceTasks(10);

			// map
			job.setMapperClass(CrimeMapper.class);

			// reduce
			job.setReducerClass(CrimeReducer.class);

			// input
			FileInputFormat.addInputPath(job, new Path(args[0]));
			FileOutputFormat.setOutputPath(job, new Path(args[1]));
			job.setInputFormatClass(TextInputFormat.class);
			// output
			job.setOutputFormatClass(TextOutputFormat.class);

			// value
			job.setOutputKeyClass(Text.class);
			job.setOutputValueClass(NullWritable.class);

			boolean completed = job.waitForCompletion(true);

			long endTime = System.nanoTime();
			// Integer division truncates to whole seconds; for example 2,700,000,000 ns is logged
			// as 2.
			long executionTime = (endTime - startTime) / 1000000000;

			// Written whether or not the job completed; only the exit code reflects the outcome.
			logSuccessMessage(processName, executionTime, "./success.log");

			// Exits 0 on success, 1 on job failure; the catch path below exits 1.
			System.exit(completed ? 0 : 1);

		} catch (Exception ex) {

			logException(ex, "./error.log", processName);
			System.exit(1);

		}
	}
}
