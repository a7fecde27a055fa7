package jp.talveren.networksdk.serverlog;

import android.os.Debug;

import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

/**
 * This class is in charge of crash reports through ACRA
 * Crash reports whose stack trace comes from the SignalHandler are not sent
 */
public class AcraReportSender implements ReportSender {

    /**
     * Initialize it with a config
     * 
     * @param loggerConfig
     *            the logger configurations
     */
    public AcraReportSender(ServerLogConfig loggerConfig) {
        // Sets only the shared static config in ServerLog. Any crash tag set earlier stays in
        // place.
        ServerLog.setLoggerConfig(loggerConfig);
    }

    /**
     * Initialize it with a config and a crash tag
     * 
     * @param loggerConfig
     *            the logger configurations
     * @param crashTag
     *            the custom crash tag
     */
    public AcraReportSender(ServerLogConfig loggerConfig, String crashTag) {
        // Also replaces the tag that every later crash report is sent under.
        ServerLog.setLoggerConfig(loggerConfig, crashTag);
    }

    @Override
    public void send(CrashReportData report) {
        // Reports whose stack trace mentions SignalHandler are dropped, and nothing is logged for
        // them. The stack trace field must be present in the report.
        if (!report.get(ReportField.STACK_TRACE).contains("SignalHandler")) {
            StringBuilder logLine = new StringBuilder();
            for (Map.Entry<ReportField, String> entry : report.entrySet()) {
                // Null and empty fields are skipped, so each line reads "FIELD := value".
                if (entry.getValue() != null && entry.getValue().length() > 0) {
                    logLine.append(entry.getKey()).append(" := ").append(entry.getValue()).append("\n");
                }
            }

            // The memory figures are read when the report is sent, not when the crash happened.
            // All of them are in bytes.
            logLine.append("VM_HEAP_SIZE_BYTES").append(" := ").append(Runtime.getRuntime().totalMemory())
                    .append("\n");
            logLine.append("FREE_VM_MEMORY_BYTES").append(" := ").append(Runtime.getRuntime().freeMemory())
                    .append("\n");
            logLine.append("VM_HEAP_LIMIT_BYTES").append(" := ").append(Runtime.getRuntime().maxMemory())
                    .append("\n");
            logLine.append("NATIVE_ALLOCATED_MEMORY_BYTES").append(" := ")
                    .append(Debug.getNativeHeapAllocatedSize()).append("\n");
            logLine.append("NATIVE_FREE_MEMORY_BYTES").append(" := ").append(Debug.getNativeHeapFreeSize())
                    .append("\n");
            logLine.append("NATIVE_HEAP_SIZE_BYTES").append(" := ").append(Debug.getNativeHeapSize())
                    .append("\n");

            ServerLog.crash(logLine.toString());
        }
    }
}
