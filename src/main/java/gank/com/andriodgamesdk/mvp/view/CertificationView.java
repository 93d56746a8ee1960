/*
 * Callbacks the certification presenter drives: the local ID-check results and the server's
 * verdict.
 */
package gank.com.andriodgamesdk.mvp.view;

public interface CertificationView {
    void showAppInfo();

    void certificationSuccess(int age, String date);

    void certificationFail(String reason);

    void checkIdSuccess();

    void checkIdError(String reason);
}
