package unnamed;

import org.acra.ReportField;

/**
 * Class for checking filenames against what filenames are allowed to be uploaded
 */
public final class ApprovalChecker {
    public boolean isAcraMarker(String filename) {
        return filename.contains("-" + ReportField.IS_SILENT);
    }

    /**
     * Matches the text anywhere in the name, not only as a suffix.
     */
    public boolean isApproved(String filename) {
        return isAcraMarker(filename) || filename.contains("-approved");
    }
}
