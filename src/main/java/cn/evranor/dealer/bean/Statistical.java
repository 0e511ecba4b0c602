/*
 * Holds order counts and amounts for a dealer's statistics, filled by parseStatistical from the
 * report object under data in a JSON response. Each value arrives as a JSON string, is converted
 * to int or float, and the input stream is closed in every case.
 */
package cn.evranor.dealer.bean;

import cn.evranor.dealer.util.TLog;

import java.io.IOException;
import java.io.InputStream;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

public class Statistical extends Entity {

    private static final String TAG = Statistical.class.getName();

    private int     all_order;
    private float   all_amount;
    private int     time_order;
    private float   time_amount;


    public int getAll_order() {
        return all_order;
    }

    public void setAll_order(int all_order) {
        this.all_order = all_order;
    }

    public float getAll_amount() {
        return all_amount;
    }

    public int getTime_order() {
        return time_order;
    }

    public void setTime_order(int time_order) {
        this.time_order = time_order;
    }

    public float getTime_amount() {
        return time_amount;
    }

    public void setTime_amount(float time_amount) {
        this.time_amount = time_amount;
    }

    public void setAll_amount(float all_amount) {
        this.all_amount = all_amount;
    }

    /**
     * Returns a Statistical even when parsing fails, keeping whatever was set before the failure.
     * For example, if all_order is "12" but all_amount is missing, getTextValue gives null,
     * Float.valueOf throws, the exception is logged, and the result has all_order 12 with the
     * other three fields at 0.
     */
    public static Statistical parseStatistical(InputStream inputStream) {
        Statistical statistical = new Statistical();
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            JsonNode rootNode = objectMapper.readTree(inputStream);
            JsonNode reportNode = rootNode.path("data").path("report");
            // The values must be JSON strings; a numeric node returns null from getTextValue and
            // stops parsing at that field.
            statistical.setAll_order(Integer.valueOf(reportNode.path("all_order").getTextValue()));
            statistical.setAll_amount(Float.valueOf(reportNode.path("all_amount").getTextValue()));
            statistical.setTime_order(Integer.valueOf(reportNode.path("time_order").getTextValue()));
            statistical.setTime_amount(Float.valueOf(reportNode.path("time_amount").getTextValue()));
        }catch (Exception e){
            TLog.log(TAG, "解析json发生异常：" + e.getMessage());
        }finally {
            try {
                // Runs in finally, so the stream is closed whether parsing succeeded or threw.
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                TLog.log(TAG, "关闭流出现异常：" + e.getMessage());
            }
        }

        return statistical;
    }
}
