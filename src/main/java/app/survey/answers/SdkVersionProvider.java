/*
 * Reports one fixed version string; isVersion is exact, case-sensitive equality.
 */
package app.survey.answers;

public class SdkVersionProvider {
    public String getVersion() {
        return "6.3.0";
    }

    public boolean isVersion(String version) {
        return getVersion().equals(version);
    }
}
