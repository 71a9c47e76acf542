/*
 * Runs CrimeDriver end to end in a separate JVM. It checks the exit code, the reducer output and
 * the success, error and file logs the driver writes into its working directory. runDriver writes
 * in.csv and starts the driver with relative paths, so all files appear under the temporary
 * folder, where read loads them.
 */
package crime.map.reduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrimeDriverTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// main calls System.exit, so the driver runs in a child JVM in the temp folder; its small young
	// generation collects often, so a logger held only weakly is lost before the reducer runs
	private int runDriver(String input, String output) throws Exception {
		File dir = folder.getRoot();
		Files.write(new File(dir, "in.csv").toPath(), input.getBytes());
		// The child uses this JVM's java binary and classpath. Its merged stdout and stderr go to
		// console.txt, so the child never blocks on an unread pipe.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Xmn4m", "-cp",
				System.getProperty("java.class.path"), CrimeDriver.class.getName(), "in.csv", output)
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "console.txt")).start();
		// waitFor returns the child's exit status, which the tests compare against 0 or 1.
		return process.waitFor();
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
	}

	@Test
	public void jobWritesReorderedLinesWithPeriods() throws Exception {
		assertEquals(0, runDriver("DR Number,Date Reported,Date Occurred,Time Occurred,Area ID,Area Name,Reporting District\n"
				+ "1,01/02/2019,01/01/2019,450,3,Southwest,356\n"
				+ "2,01/02/2019,01/01/2019,1430,14,Pacific,1435\n"
				+ "3,01/03/2019,01/01/2019,1430,14,Pacific,1435\n", "out"));
		List<String> lines = new ArrayList<>();
		// The output may be split over several part-r- files. Sorting afterwards removes any
		// dependence on file order.
		for (File part : new File(folder.getRoot(), "out").listFiles((d, name) -> name.startsWith("part-r-")))
			lines.addAll(Files.readAllLines(part.toPath()));
		Collections.sort(lines);
		// Rows 2 and 3 differ only in the reported date, so both become the same line and both are
		// kept. The header sorts last because letters follow digits.
		assertEquals(List.of("14,Pacific,01/01/2019,AFTERNOON", "14,Pacific,01/01/2019,AFTERNOON",
				"3,Southwest,01/01/2019,NIGHT", "Area ID,Area Name,Date Occurred,Time of Day"), lines);
		assertTrue(read("success.log").startsWith("Process name: Traffic_Colission_Process3_TMP_2_1\nTime: "));
		assertTrue(read("file.log").contains("Reducer setup"));
	}

	@Test
	public void failuresAreLoggedOrExitWithOne() throws Exception {
		// A pre-existing output directory makes job submission fail, and the exception type and
		// message are then written to error.log.
		folder.newFolder("out");
		assertEquals(1, runDriver("1,01/02/2019,01/01/2019,450,3,Southwest,356\n", "out"));
		assertTrue(read("error.log").startsWith("Process name: Traffic_Colission_Process3_TMP_2_1\n"
				+ "Exception Type: org.apache.hadoop.mapred.FileAlreadyExistsException\n"
				+ "Message: Output directory file:" + folder.getRoot() + "/out already exists\n"));

		// A line without the Area Name field fails the map task
		assertEquals(1, runDriver("1,01/02/2019,01/01/2019,450,3\n", "out2"));
		// After the failed map task, the test asserts exit code 1 and that a success.log is
		// present.
		assertTrue(new File(folder.getRoot(), "success.log").exists());
	}
}
