/*
 * Intent extra keys for the scanner screen: SCAN_MODES selects the symbologies, and ERROR_INFO
 * carries the reason for a cancel.
 */
package activity.scanner;

public interface ScannerConstants {
    public static final String SCAN_MODES = "SCAN_MODES";
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
    public static final String ERROR_INFO = "ERROR_INFO";
    public static final String SCAN_RESULT_PATH_IMAGE = "SCAN_RESULT_PATH_IMAGE";
}
