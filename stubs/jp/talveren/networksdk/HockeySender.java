// Stand-in for the sender of crash reports to an outside crash-report service, which can't be had here: it takes
// each report and sends nothing. The game's own crash reports reach the game server through AcraReportSender.
package jp.talveren.networksdk;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

public class HockeySender implements ReportSender {

    public HockeySender(String appId) {
    }

    @Override
    public void send(CrashReportData report) {
    }
}
