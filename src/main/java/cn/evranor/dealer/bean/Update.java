/*
 * Describes an app release with its version code, name, download URL and change log, parsed from a
 * JSON response. parseJson first reads error_flag into a Result. Only when the flag is 0 does it
 * read the data object; otherwise it keeps result_msg. The Result is attached after the stream is
 * closed, so callers can check it before using the version fields.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class Update extends Entity {

    public final static String TAG = Update.class.getName();


    private int versionCode;

    private String versionName;

    private String downloadUrl;

    private String updateLog;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    /**
     * Returns a non-null Update with a Result attached even if parsing throws. In that case the
     * Result keeps whatever flag was read before the failure, and the version fields stay at their
     * defaults.
     */
    public static Update parseJson(InputStream inputStream) {
        Update update = new Update();
        Result result = new Result();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode rootNode = objectMapper.readTree(inputStream);
            // getIntValue yields 0 for a missing or non-integer node, so a response without
            // error_flag is treated as success.
            int flag = rootNode.path("error_flag").getIntValue();
            result.setError_flag(flag);
            if (flag != 0) {
                result.setResult_msg(rootNode.path("result_msg").getTextValue());
            } else {
                JsonNode updateNode = rootNode.path("data");
                // version_code arrives as a string, so "15" becomes 15. A missing or numeric node
                // makes Integer.valueOf throw and leaves the later fields unset.
                update.setVersionCode(Integer.valueOf(updateNode.path("version_code").getTextValue()));
                update.setVersionName(updateNode.path("version_name").getTextValue());
                update.setDownloadUrl(updateNode.path("download_url").getTextValue());
                update.setUpdateLog(updateNode.path("update_log").getTextValue());
            }
        } catch (Exception e) {
            TLog.log(TAG, "解析xml发生异常：" + e.getMessage());
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
            }
        }
        // Placed outside the try so the Result is attached even when parsing failed.
        update.setResult(result);

        return update;
    }

}
