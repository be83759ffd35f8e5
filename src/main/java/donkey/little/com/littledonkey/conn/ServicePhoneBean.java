/*
 * Plain holder for the service and report phone numbers that PlatformTelPost fills.
 */
package donkey.little.com.littledonkey.conn;

public class ServicePhoneBean {

    private String service_tel;
    private String report_tel;

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    public String getReport_tel() {
        return report_tel;
    }

    public void setReport_tel(String report_tel) {
        this.report_tel = report_tel;
    }

    @Override
    public String toString() {
        // Prints both fields quoted, and a null field appears as null.
        return "ServicePhoneBean{" +
                "service_tel='" + service_tel + '\'' +
                ", report_tel='" + report_tel + '\'' +
                '}';
    }
}
