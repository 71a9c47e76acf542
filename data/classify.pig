-- Labels each crime with its time of day; run from the project's root.
%default input 'data/crimes.csv'
%default output 'pig-output'

DEFINE ClassifyDataTime crime.map.reduce.ClassifyDataTime();

crimes = LOAD '$input' USING PigStorage(',') AS (dr_number:chararray, date_reported:chararray,
	date_occurred:chararray, time_occurred:chararray, area_id:chararray, area_name:chararray, reporting_district:chararray);
periods = FOREACH crimes GENERATE area_id, area_name, date_occurred, ClassifyDataTime(time_occurred);
STORE periods INTO '$output' USING PigStorage(',');
