/*
 * Holds the fixed API base and question-page URLs behind one lazily created, lock-guarded
 * singleton.
 */
package app.session;

public class ServerUrls {
    private static ServerUrls INSTANCE;

    /**
     * Ends in a slash, so ApiEndpoints appends paths without a leading separator.
     */
    private String API_BASE_URL = "http://server.example/api/";
    private String QUESTION_PAGE_URL = "http://quiz.example/admin/pub/question";

    public static ServerUrls getInstance() {
        synchronized (ServerUrls.class) {
            if (INSTANCE == null) {
                INSTANCE = new ServerUrls();
            }
            return INSTANCE;
        }
    }


    public String getQuestionPageUrl() {
        return QUESTION_PAGE_URL;
    }

    /**
     * Compares what getApiBaseUrl returns against API_BASE_URL; that getter returns this same
     * field.
     */
    public boolean isDefaultBaseUrl() {
        return getApiBaseUrl().equals(API_BASE_URL);
    }

    /**
     * 得到服务器接口的头部地址
     */
    public String getApiBaseUrl() {
        return API_BASE_URL;
    }

}
