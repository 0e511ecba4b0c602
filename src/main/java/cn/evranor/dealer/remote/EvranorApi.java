/*
 * Wraps each server call in a static method that fills a RequestParams and posts it to a relative
 * appapi_v4 path through ApiHttpClient, passing the caller's AsyncHttpResponseHandler along. The
 * methods return void, so replies can reach callers only through that handler. Every method
 * posting to a dealer_security path first reads the phone and token from AppContext and sends them
 * as dTel and uToken, so these calls carry whatever session AppContext holds when they run. The
 * dealer_common calls send no uToken, and the class keeps no state of its own.
 */
package cn.evranor.dealer.remote;

import cn.evranor.dealer.AppContext;
import cn.evranor.dealer.api.ApiHttpClient;
import cn.evranor.dealer.bean.BankInfo;
import cn.evranor.dealer.util.StringUtils;
import cn.evranor.dealer.util.TDevice;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.HashSet;

public class EvranorApi {
	public static void getMyInformation() {
	}

    /**
     * Sends only device_type with the value 2; login and orderMerge send the same value under the
     * same name.
     */
    public static void checkUpdate(AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("device_type", 2);
        ApiHttpClient.post("appapi_v4/dealer_common/get_version", params, handler);
    }

    // 注册
    public static void register(HashMap<String, String> fields, final AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Copies every entry of fields into the request and adds nothing else, so the caller's map
        // alone decides what is sent; an empty map posts an empty request. HashMap order does not
        // matter here because each key becomes its own parameter.
        for (HashMap.Entry<String, String> entry : fields.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        ApiHttpClient.post("appapi_v4/dealer_common/register_shop", params, handler);
    }

	/**
	 * Sends the phone passed by the caller, not the AppContext phone, together with the code, and
	 * no token.
	 */
	public static void checkCode(String phone,String code, final AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("dTel", phone);
        params.put("code", code);
        ApiHttpClient.post("appapi_v4/dealer_common/check_shop_code", params, handler);

    }
	/**
	 * Makes no request: it only returns the absolute URL that ApiHttpClient builds for the page
	 * name 2.html.
	 */
	public static String getCrashRegulation() {
		return ApiHttpClient.getAbsoluteApiUrl("2.html");
	}
    /**
     * Besides dTel and uToken, sends the value of TDevice.getIMEI() as flag and the given name as
     * sales_person.
     */
    public static void submitName(String name, final AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("dTel", AppContext.getInstance().getTel());
        params.put("uToken", AppContext.getInstance().getToken());
        params.put("flag", TDevice.getIMEI());
        params.put("sales_person", name);
        ApiHttpClient.post("appapi_v4/dealer_security/sales_person_sign", params, handler);

    }

	/**
	 * Sends only dTel and uToken, with no paging or filter fields.
	 */
	public static void getOrderWholesalerList(final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/dealer_security/order_wholesaler_list", params, handler);
	}
	/**
	 * Same session-only body as getOrderWholesalerList; only the path differs, get_wholesaler_list
	 * instead of order_wholesaler_list.
	 */
	public static void getWholesalerList(final AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("dTel", AppContext.getInstance().getTel());
        params.put("uToken", AppContext.getInstance().getToken());
        ApiHttpClient.post("appapi_v4/dealer_security/get_wholesaler_list", params, handler);
    }
	/**
	 * The page number goes out as cur_page with no dTel or uToken; getOrderMergeList and
	 * getTransDetail use the same field name.
	 */
	public static void getPurchaseList(int cur_page, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("cur_page", cur_page);
		ApiHttpClient.post("appapi_v4/dealer_common/get_purchase_list", params, handler);
	}
	/**
	 * The id is sent as given; no range check is made here.
	 */
	public static void getPurchaseDetail(int id, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("id", id);
		ApiHttpClient.post("appapi_v4/dealer_common/get_purchase_info", params, handler);
	}
    /**
     * Posts to get_supply_relation with only dTel and uToken.
     */
    public static void getProductWholesalerList(final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/dealer_security/get_supply_relation", params, handler);

    }

    /**
     * Sends the wholesaler id as wId to wholesaler_issue; cancleWholesalerPruduct sends the same
     * fields to wholesaler_not_issue.
     */
    public static void pushWholesalerPruduct(int wId,final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("wId", wId);
		ApiHttpClient.post("appapi_v4/dealer_security/wholesaler_issue", params, handler);

    }

    /**
     * Identical body to pushWholesalerPruduct; only the path decides which of the two actions the
     * server receives.
     */
    public static void cancleWholesalerPruduct(int wId,final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("wId", wId);
		ApiHttpClient.post("appapi_v4/dealer_security/wholesaler_not_issue", params, handler);

    }

    /**
     * wId is the only field beyond dTel and uToken.
     */
    public static void getShopList(int wId, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("wId", wId);
		ApiHttpClient.post("appapi_v4/dealer_security/get_shop_list", params, handler);

    }
	/**
	 * Sends both ids, wId and sId, next to dTel and uToken to supply_chain.
	 */
	public static void getSupplyShop(int wId,int sId, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("wId", wId);
		params.put("sId", sId);
		ApiHttpClient.post("appapi_v4/dealer_security/supply_chain", params, handler);

	}

    /**
     * Session-only request to get_product_template_list; pushProductTpl later sends chosen ids
     * from such a list as product_id.
     */
    public static void getProductTplList(final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/dealer_security/get_product_template_list", params, handler);

    }

    /**
     * Posts to get_dealer_product with only dTel and uToken.
     */
    public static void getPurchaseNewProductList(final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/dealer_security/get_dealer_product", params, handler);

    }
    /**
     * The argument named id is sent under the field name wId.
     */
    public static void getWholesalerProductList(int id, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("wId", id);
		ApiHttpClient.post("appapi_v4/dealer_security/get_wholesaler_product", params, handler);
    }

    public static void pushProductTpl(HashSet<Integer> setList, int categoryId, final AsyncHttpResponseHandler handler) {
		// Writes each id followed by a comma, so {3, 7} becomes "3,7," or "7,3," (HashSet order is
		// not fixed), and an empty set becomes an empty string.
		StringBuffer setStr = new StringBuffer();
        for (Integer item : setList) {
            setStr.append(item).append(",");
        }
        RequestParams params = new RequestParams();
        params.put("dTel", AppContext.getInstance().getTel());
        params.put("uToken", AppContext.getInstance().getToken());
        params.put("product_id", setStr.toString());
        // categoryId is sent as given alongside the joined product_id text.
        params.put("category_id", categoryId);

        ApiHttpClient.post("appapi_v4/dealer_security/import_product_template", params, handler);

    }

    /**
     * Same fields as getShopList, but posted to product_list.
     */
    public static void getProductList(int wId, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("wId", wId);
		ApiHttpClient.post("appapi_v4/dealer_security/product_list", params, handler);

    }
    /**
     * The id argument goes out as order_id to dealer_order_reveived.
     */
    public static void purchaseOrderOk(int id,final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("order_id", id);
		ApiHttpClient.post("appapi_v4/dealer_security/dealer_order_reveived", params, handler);

    }
    /**
     * Same fields as putCancleOrder, order_id and refuse_reason, but posted to dealer_order_cancel
     * instead of order_cancel.
     */
    public static void putCanclePurchaseOrder(int oid, String content,final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("order_id", oid);
		params.put("refuse_reason", content);
		ApiHttpClient.post("appapi_v4/dealer_security/dealer_order_cancel", params, handler);

    }
    /**
     * The search text goes out unchanged as product_name; no trimming or empty check is done here.
     */
    public static void searchProductList(String productName, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("product_name", productName);
		ApiHttpClient.post("appapi_v4/dealer_security/get_shop_product_list", params, handler);

    }

    /**
     * This int form and the String form below post to the same path with the same field name
     * category_id; only the argument type differs.
     */
    public static void deleteProductCategory(int categoryId, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("category_id", categoryId);
		ApiHttpClient.post("appapi_v4/dealer_security/delete_shop_product_category", params, handler);

    }

    /**
     * categoryIdOld is sent as category_id1 and categoryIdNew as category_id2, so swapping the
     * arguments swaps the two fields.
     */
    public static void udpateProductCategorySort(int categoryIdOld, int categoryIdNew, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("category_id1", categoryIdOld);
		params.put("category_id2", categoryIdNew);
		ApiHttpClient.post("appapi_v4/dealer_security/update_shop_product_category_sort", params, handler);

    }

    /**
     * Sends the two ids as product_id1 and product_id2, in argument order.
     */
    public static void updateProductSort(int productIdOld, int productIdNew, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("product_id1", productIdOld);
		params.put("product_id2", productIdNew);
		ApiHttpClient.post("appapi_v4/dealer_security/update_shop_product_sort", params, handler);

    }

    public static void updateProductCategory(String categoryName, String categoryDes, int categoryId,
                                             final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// category_id is added only when positive, so with 0 or a negative id just the name and
		// description reach update_shop_product_category.
		if (categoryId > 0)
			params.put("category_id", categoryId);
		params.put("category_name", categoryName);
		params.put("category_desc", categoryDes);
		ApiHttpClient.post("appapi_v4/dealer_security/update_shop_product_category", params, handler);

    }

    public static void updateProduct(HashMap<String, String> fields, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());

		// The map's entries are sent as they are after dTel and uToken; which product fields go
		// out depends entirely on the caller.
		for (HashMap.Entry<String, String> entry : fields.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}

		ApiHttpClient.post("appapi_v4/dealer_security/update_product", params, handler);

    }

    public static void addProduct(HashMap<String, String> fields, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// Same map copying as updateProduct, but posted to add_shop_product.
		for (HashMap.Entry<String, String> entry : fields.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}

		ApiHttpClient.post("appapi_v4/dealer_security/add_shop_product", params, handler);

    }

    public static void deleteProduct(String ids, final AsyncHttpResponseHandler res) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// ids is sent as one product_id text value, with no splitting or checking here.
		params.put("product_id", ids);
		ApiHttpClient.post("appapi_v4/dealer_security/del_shop_product", params, res);

    }

    public static void deleteProductCategory(String ids, final AsyncHttpResponseHandler res) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// The text goes out unchanged as category_id, the same field the int overload fills.
		params.put("category_id", ids);

		ApiHttpClient.post("appapi_v4/dealer_security/delete_shop_product_category", params, res);

    }

    /**
     * Session-only request to get_shop_product_category.
     */
    public static void getProductCategory(final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/dealer_security/get_shop_product_category", params, handler);

    }


    /**
     * order_id is sent here as an int; getOrderMergeInfo sends the same field name as a String.
     */
    public static void getOrderInfo(int orderId, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("order_id", orderId);
		ApiHttpClient.post("appapi_v4/dealer_security/order_info", params, handler);

    }

    /**
     * Sends wId and status together; neither value is checked here.
     */
    public static void getOrderList(int wId,int status, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("wId", wId);
		params.put("status", status);
		ApiHttpClient.post("appapi_v4/dealer_security/order_list", params, handler);
    }

	/**
	 * Sends status and cur_page but no wId, unlike getOrderList.
	 */
	public static void getOrderMergeList(int page,int status, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("status", status);
		params.put("cur_page", page);
		ApiHttpClient.post("appapi_v4/dealer_security/order_summary", params, handler);
	}
	/**
	 * orderIds is sent unchanged as order_id.
	 */
	public static void orderMerge(int wId,String orderIds, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// device_type 2 goes with this call as well, besides the session fields, wId and the id
		// text.
		params.put("device_type", 2);
		params.put("order_id", orderIds);
		params.put("wId", wId);
		ApiHttpClient.post("appapi_v4/dealer_security/order_merge", params, handler);
	}

	public static void getOrderMergeInfo(String orderId, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// orderId is a String and is sent unchanged as order_id.
		params.put("order_id", orderId);
		ApiHttpClient.post("appapi_v4/dealer_security/order_summary_info", params, handler);
	}

	public static void putDeliveryOrder(int oid, final AsyncHttpResponseHandler res) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		// The order id goes out as oId here, whereas the cancel and info calls name it order_id.
		params.put("oId", oid);
		ApiHttpClient.post("appapi_v4/dealer_security/shop_delivery_order", params, res);

    }
	/**
	 * Sends the order id as order_id and the reason text as refuse_reason to order_cancel.
	 */
	public static void putCancleOrder(int oid, String content,final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("order_id", oid);
		params.put("refuse_reason", content);
		ApiHttpClient.post("appapi_v4/dealer_security/order_cancel", params, handler);

    }
    public static void getNotices(final AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // Reads the phone from AppContext but sends no uToken, and posts to the dealer_common
        // order_num path.
        params.put("dTel", AppContext.getInstance().getTel());
        ApiHttpClient.post("appapi_v4/dealer_common/order_num", params, handler);
    }


    public static void login(String phone, String passwd, String versionName, String deviceToken, String userId,
                             String channelId, final AsyncHttpResponseHandler handler) {
        // Reads nothing from AppContext and stores nothing there; all seven values come from the
        // arguments, plus device_type 2.
        RequestParams params = new RequestParams();
        params.put("dTel", phone);
        params.put("passwd", passwd);
        params.put("app_version", versionName);
        params.put("device_type", 2);
        params.put("deviceToken", deviceToken);
        params.put("channelId", channelId);
        params.put("userId", userId);
        ApiHttpClient.post("appapi_v4/dealer_common/login", params, handler);
    }

	public static void updateDealerInfo(HashMap<String, String> fields, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());

		// Copies every map entry after dTel and uToken; the caller chooses which dealer fields are
		// sent.
		for (HashMap.Entry<String, String> entry : fields.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		ApiHttpClient.post("appapi_v4/dealer_security/update_dealer", params, handler);

    }

	public static void upDataBankInfo(BankInfo mBank,
			final AsyncHttpResponseHandler handler) {
		// Reads four getters from mBank, so a null mBank throws NullPointerException before
		// anything is posted.
		RequestParams params = new RequestParams();
		params.put("dTel",AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("bank_name", mBank.getBank_name());
		params.put("bank_area", mBank.getBank_area());
		params.put("payee_name", mBank.getPayee_name());
		params.put("bank_account", mBank.getBank_account());
		ApiHttpClient.post("appapi_v4/dealer_security/update_account",
				params, handler);

    }


	public static void getBankList(final AsyncHttpResponseHandler handler) {
    	// Posts an empty RequestParams: no phone, token or other field goes with this
    	// dealer_common call.
    	RequestParams params = new RequestParams();
		ApiHttpClient.post("appapi_v4/dealer_common/get_bank_list",
				params, handler);

    }

	public static void getFastGetInfo(final AsyncHttpResponseHandler handler) {
		// Session-only request to get_account.
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		ApiHttpClient.post("appapi_v4/dealer_security/get_account",
				params, handler);
    }

	public static void requestFastGet(String amount, String passwordS,
			final AsyncHttpResponseHandler handler) {
    	// amount is sent as the caller's text without parsing, and passwordS goes out as
    	// apply_passwd.
    	RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("amount", amount);
		params.put("apply_passwd", passwordS);
		ApiHttpClient.post("appapi_v4/dealer_security/add_dealer_io_record",
				params, handler);

    }

	public static void updataGetCrashPwd(String newpwd,String oldpwd, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel",AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("apply_passwd",newpwd);
		// old_apply_passwd is added only when StringUtils.isEmpty(oldpwd) is false; otherwise only
		// apply_passwd is sent with the session fields.
		if (!StringUtils.isEmpty(oldpwd))
			params.put("old_apply_passwd",oldpwd);

		ApiHttpClient
				.post("appapi_v4/dealer_security/modify_apply_passwd", params,
						handler);
    }
    /**
     * Takes the handler before the page, unlike the other paged methods; page goes out as
     * cur_page.
     */
    public static void getTransDetail(AsyncHttpResponseHandler handler, int page) {
		RequestParams params = new RequestParams();
		params.put("dTel",AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("cur_page",page);
        ApiHttpClient.post("appapi_v4/dealer_security/get_dealer_io_record", params, handler);
    }

    /**
     * Sends only the given phone as dTel, with no token.
     */
    public static void getPhoneCode(String phone, final AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("dTel",phone);
        ApiHttpClient.post("appapi_v4/dealer_common/get_code", params, handler);
    }

    /**
     * Sends newPhone as dTel, newPwd as passwd and code, none read from AppContext.
     */
    public static void updataPwd(String newPhone, String newPwd, String code,
                                 final AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("dTel",newPhone);
        params.put("passwd",newPwd);
        params.put("code",code);
        ApiHttpClient.post("appapi_v4/dealer_common/reset_new_passwd", params, handler);
    }
	/**
	 * option is sent unchanged as report_time with the session fields.
	 */
	public static void requestMyOrdersInfo(String option, final AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("dTel", AppContext.getInstance().getTel());
		params.put("uToken", AppContext.getInstance().getToken());
		params.put("report_time", option);
		ApiHttpClient.post("appapi_v4/dealer_security/business_report",
				params, handler);
	}

}
