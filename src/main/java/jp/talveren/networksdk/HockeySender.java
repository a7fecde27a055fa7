package jp.talveren.networksdk;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

/**
 * ACRA sender that posts each crash report to the HockeyApp crash API of the given app id. With
 * an empty app id nothing is sent.
 */
public class HockeySender implements ReportSender {

    private static final String BASE_URL = "https://rink.hockeyapp.net/api/2/apps/";

    private final String mAppId;

    public HockeySender(String appId) {
        mAppId = appId;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        if (mAppId == null || mAppId.length() == 0) {
            return;
        }
        String log = "Package: " + report.get(ReportField.PACKAGE_NAME) + "\n"
                + "Version: " + report.get(ReportField.APP_VERSION_CODE) + "\n"
                + "Android: " + report.get(ReportField.ANDROID_VERSION) + "\n"
                + "Manufacturer: " + report.get(ReportField.BRAND) + "\n"
                + "Model: " + report.get(ReportField.PHONE_MODEL) + "\n"
                + "Date: " + report.get(ReportField.USER_CRASH_DATE) + "\n\n"
                + report.get(ReportField.STACK_TRACE);
        HttpURLConnection connection = null;
        try {
            byte[] body = ("raw=" + URLEncoder.encode(log, "UTF-8")
                    + "&userID=" + URLEncoder.encode(String.valueOf(report.get(ReportField.INSTALLATION_ID)), "UTF-8"))
                    .getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(BASE_URL + mAppId + "/crashes/").openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() >= 300) {
                throw new ReportSenderException("HockeyApp answered " + connection.getResponseCode());
            }
        } catch (IOException e) {
            throw new ReportSenderException("Error while sending the report to HockeyApp", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
