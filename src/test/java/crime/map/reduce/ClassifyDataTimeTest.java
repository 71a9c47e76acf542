/*
 * Checks the ClassifyDataTime Pig function in two ways: it runs data/classify.pig in local Pig
 * over a temporary CSV and compares the output lines, and it calls exec directly on boundary
 * times, the header value, missing input and non-numeric text.
 */
package crime.map.reduce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.pig.ExecType;
import org.apache.pig.PigServer;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassifyDataTimeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Arrays.asList keeps the order of the arguments, so exec sees them as tuple fields 0, 1 and
	 * so on.
	 */
	private static Tuple tuple(Object... fields) {
		return TupleFactory.getInstance().newTuple(Arrays.asList(fields));
	}

	@Test
	public void exampleScriptLabelsTimesInPig() throws Exception {
		File input = folder.newFile("in.csv");
		File output = new File(folder.getRoot(), "out");
		Files.write(input.toPath(), List.of("DR Number,Date Reported,Date Occurred,Time Occurred,Area ID,Area Name,Reporting District",
				"1,01/02/2019,01/01/2019,445,3,Southwest,356", "2,01/02/2019,01/01/2019,1800,16,Foothill,1641"));
		PigServer pig = new PigServer(ExecType.LOCAL);
		// The map fills the script's input and output parameters with the temporary paths.
		pig.registerScript("data/classify.pig", Map.of("input", input.getPath(), "output", output.getPath()));
		// The job is map-only, so all rows land in part-m-00000, reordered to area ID, area name,
		// date occurred and a label: 445 gives NIGHT and 1800 gives EVENING.
		assertEquals(List.of("Area ID,Area Name,Date Occurred,Time of Day", "3,Southwest,01/01/2019,NIGHT",
				"16,Foothill,01/01/2019,EVENING"), Files.readAllLines(new File(output, "part-m-00000").toPath()));
	}

	@Test
	public void rangeEdgesHeaderNullsAndBadTimes() throws Exception {
		ClassifyDataTime udf = new ClassifyDataTime();
		// The upper bound of each range is inclusive: 1200 is still MORNING and 1201 is AFTERNOON.
		// Anything at or below 500 or above 2200 is NIGHT.
		String[][] cases = { { "500", "NIGHT" }, { "501", "MORNING" }, { "1200", "MORNING" }, { "1201", "AFTERNOON" },
				{ "1700", "AFTERNOON" }, { "1701", "EVENING" }, { "2200", "EVENING" }, { "2201", "NIGHT" },
				{ "Time Occurred", "Time of Day" } };
		// The input string is the assertion message, so a failure names the time that broke.
		for (String[] c : cases)
			assertEquals(c[0], c[1], udf.exec(tuple(c[0])));

		assertNull(udf.exec(null));
		assertNull(udf.exec(tuple()));
		// The cast makes a one-field tuple holding null rather than an empty varargs array.
		assertNull(udf.exec(tuple((Object) null)));
		try {
			udf.exec(tuple("noon"));
			fail("non-numeric time accepted");
		} catch (IOException expected) {
		}
	}
}
