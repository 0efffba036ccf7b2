/*
 * Converts custom hyperlink parameters between the Qing API's CustomHyperParam and the report's
 * IParameter, keyed by parameter name.
 */
package kd.bos.mservice.extreport.old.rpts.web.util;

import com.kingdee.bos.qing.api.customtable.model.CustomHyperParam;
import com.kingdee.cosmic.ctrl.kds.expans.model.data.IParameter;
import com.kingdee.cosmic.ctrl.kds.expans.model.data.Parameter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomParamTranslator {
	public static Map<String, IParameter> toParameters(List<CustomHyperParam> hyperParams) {
		Map<String, IParameter> parameters = new LinkedHashMap<String, IParameter>();
		for (CustomHyperParam hyperParam : hyperParams) {
			parameters.put(hyperParam.getName(), new Parameter(hyperParam.getName(), hyperParam.getValue()));
		}
		return parameters;
	}

	/** Each parameter's properties carry its value under "value". */
	public static Map<String, CustomHyperParam> toCustomHyperParams(Map<String, Map<String, Object>> params) {
		Map<String, CustomHyperParam> hyperParams = new LinkedHashMap<String, CustomHyperParam>();
		for (Map.Entry<String, Map<String, Object>> entry : params.entrySet()) {
			hyperParams.put(entry.getKey(), new CustomHyperParam(entry.getKey(), entry.getValue().get("value")));
		}
		return hyperParams;
	}
}
