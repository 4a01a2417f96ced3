/*
 * Reads a comma-separated job file whose first line is a header, optionally sorts the records by
 * one column, and writes them back to the same directory as CSV or legacy Excel files. run drives
 * the work: it sorts, groups lines into named outputs, passes each to write, then adds a manifest
 * of article count, total weight and return-mail flag. sortMethod is a one-based column number
 * used by both sorting and splitting.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/** Writes a job's mail file and manifest; force counts at least 300 articles. */
public class Exporter {

    private String directory, fileName;
    private long jobID, weight;
    private boolean manifest, returnMail, splitFile, force, excel;
    private int sortMethod;

    public Exporter(String directory, String fileName, long jobID, boolean manifest, boolean returnMail, boolean splitFile, int sortMethod, long weight, boolean force, boolean excel) {
        this.directory = directory;
        this.fileName = fileName;
        this.jobID = jobID;
        this.manifest = manifest;
        this.returnMail = returnMail;
        this.splitFile = splitFile;
        this.sortMethod = sortMethod;
        this.weight = weight;
        this.force = force;
        this.excel = excel;
    }

    public void run() throws IOException {
        // Directory and file name are joined by plain concatenation, so directory needs its
        // trailing separator; the file must hold at least the header, since subList(1, 0) on an
        // empty list throws.
        List<String> lines = Files.readAllLines(Paths.get(directory + fileName));
        // records is a view over lines, so sorting it reorders lines behind the header too, which
        // lets the unsplit branch write lines directly.
        List<String> records = lines.subList(1, lines.size());
        if (sortMethod > 0) {
            // Comparison is on raw text, so 10 sorts before 9, and List.sort is stable, so ties
            // keep input order.
            records.sort(Comparator.comparing(this::sortField));
        }
        Map<String, List<String>> files = new LinkedHashMap<>();
        if (splitFile) {
            for (String record : records) {
                // Each group is keyed like 7_3 and starts with its own copy of the header;
                // LinkedHashMap keeps groups in first-seen order.
                files.computeIfAbsent(jobID + "_" + sortField(record), k -> new ArrayList<>(lines.subList(0, 1))).add(record);
            }
        }
        else {
            files.put("" + jobID, lines);
        }
        for (String name : files.keySet()) {
            write(name, files.get(name));
        }
        if (manifest) {
            // With force on, 3 records count as 300 articles, and a weight of 5 then gives
            // Weight,1500.
            long articles = force ? Math.max(records.size(), 300) : records.size();
            write(jobID + "_manifest", Arrays.asList("Articles," + articles, "Weight," + articles * weight, "Return mail," + (returnMail ? "Yes" : "No")));
        }
    }

    private String sortField(String record) {
        return record.split(",", -1)[sortMethod - 1];
    }

    private void write(String name, List<String> lines) throws IOException {
        if (!excel) {
            Files.write(Paths.get(directory + name + ".csv"), lines);
            return;
        }
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            for (int i = 0; i < lines.size(); i++) {
                Row row = sheet.createRow(i);
                // The -1 limit keeps trailing empty fields, so a,, yields three cells.
                String[] fields = lines.get(i).split(",", -1);
                for (int j = 0; j < fields.length; j++) {
                    row.createCell(j).setCellValue(fields[j]);
                }
            }
            workbook.write(new File(directory + name + ".xls"));
        }
    }

}
