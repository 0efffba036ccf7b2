/*
 * Checks and instantiates custom hyperlink target classes named in the report designer, and stores
 * hyperlink parameters or bill id lists in the Qing session under fresh random keys. Both class
 * methods apply the naming constraint first and then an interface check. They load the class
 * through resolveClassLoader without initializing it. initCustomHyperLinkParams throws on failure,
 * while checkClassName reports the failure in a map.
 */
package kd.bos.mservice.extreport.designer;

import com.kingdee.bos.extreport.utils.JsonUtil;
import com.kingdee.bos.qing.api.customtable.interfaces.CustomHyperLinkAccessor;
import com.kingdee.bos.qing.api.customtable.model.CustomHyperParam;
import com.kingdee.bos.qing.api.customtable.util.HyperLinkClassNameValidator;
import com.kingdee.bos.qing.common.context.IQingContextable;
import com.kingdee.bos.qing.common.context.QingContext;
import com.kingdee.bos.qing.common.session.QingSessionUtil;
import com.kingdee.bos.qing.util.LogUtil;
import com.kingdee.cosmic.ctrl.kds.expans.model.data.IParameter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.mservice.extreport.common.MserviceRptMessages;
import kd.bos.mservice.extreport.old.rpts.web.util.CustomParamTranslator;

public class HyperLinkService implements IQingContextable {
	/**
	 * The single key under which checkClassName reports its one error message.
	 */
	private static final String ERROR = "ERROR";
	
	public HyperLinkService() {
		
	}
	
	public HyperLinkService(QingContext qingContext) {
		this.qingContext = qingContext;
	}
	
	private QingContext qingContext;

	@Override
	public void setQingContext(QingContext qingContext) {
		this.qingContext = qingContext;
	}

	/**初始化自定义目标类参数*/
	public Map<String, IParameter> initCustomHyperLinkParams(String className) throws Exception{
		// The name is tested before loading so that no class is loaded for a name that fails the
		// constraint.
		if (!HyperLinkClassNameValidator.satisfiesNamingConstraint(className)) {
			//自定义联查目标类须以“QingRpt”开头
			throw new IllegalArgumentException(MserviceRptMessages.getMLS("linkClassError","自定义联查目标类须以“QingRpt”开头"));
		}
		// false skips static initialization at load time; it runs later, when newInstance is
		// called.
		Class<?> clazz = Class.forName(className, false, resolveClassLoader());

		if (!HyperLinkClassNameValidator.isValidAccessorClass(clazz)) {
			//类“%s”需要实现接口：%s
			throw new IllegalArgumentException(String.format(
					MserviceRptMessages.getMLS("class1NeedsToImplementInterface2","类“%s”需要实现接口：%s"), className,
					CustomHyperLinkAccessor.class.getSimpleName()));
		}
		
		// newInstance needs an accessible no-arg constructor; the accessor's initParams result is
		// then converted into IParameter entries.
		CustomHyperLinkAccessor accessor = (CustomHyperLinkAccessor) clazz.newInstance();
		return CustomParamTranslator.toParameters(accessor.initParams());
	}

	/**检测自定义跳转链接的类名*/
	public Map<String, String> checkClassName(String className) {
		// An empty map means the class passed every check; otherwise the map holds exactly one
		// entry under ERROR.
		Map<String, String> errorMsg = new HashMap<String, String>(4);
		if (!HyperLinkClassNameValidator.satisfiesNamingConstraint(className)) {
			//自定义联查目标类须以“QingRpt”开头
			errorMsg.put(ERROR, MserviceRptMessages.getMLS("linkClassError","自定义联查目标类须以“QingRpt”开头"));
			return errorMsg;
		}
		
		try {
			Class<?> clazz = Class.forName(className, false, resolveClassLoader());

			if (!CustomHyperLinkAccessor.class.isAssignableFrom(clazz)) {
				//类“%s”需要实现接口：%s
				errorMsg.put(ERROR, String.format(MserviceRptMessages.getMLS("class1NeedsToImplementInterface2","类“%s”需要实现接口：%s"),
						className, CustomHyperLinkAccessor.class.getSimpleName()));
				return errorMsg;
			}
			
			// Instantiated only to prove the no-arg constructor works, and the instance is
			// discarded. Exceptions thrown by the constructor itself fall to the generic branch,
			// where they are logged and reported as unknown.
			clazz.newInstance();
		} catch (ClassNotFoundException e) {
			//找不到类“%s”
			errorMsg.put(ERROR, String.format(MserviceRptMessages.getMLS("class1NotFound","找不到类“%s”"), className));
		} catch (InstantiationException e) {
			//"无法实例化类“%s”，请检查有正确的无参构造器"
			errorMsg.put(ERROR, String.format(MserviceRptMessages.getMLS("unableToInstantiateClass1CheckForCorrectNoArgConstructor","无法实例化类“%s”，请检查有正确的无参构造器"), className));
		} catch (IllegalAccessException e) {
			//"无法实例化类“%s”，请检查无参构造器的权限修饰符"
			errorMsg.put(ERROR, String.format(MserviceRptMessages.getMLS("unableToInstantiateClass1CheckNoArgConstructorAccessModifier","无法实例化类“%s”，请检查无参构造器的权限修饰符"), className));
		} catch (Exception e) {
			LogUtil.error("checkClassName " + className + " error: " + e.getMessage(), e);
			//未知的错误
			errorMsg.put(ERROR, MserviceRptMessages.getMLS("unknownError","未知的错误"));
		}
		
		return errorMsg;
	}
	
	private ClassLoader resolveClassLoader() {
		// Prefers the thread's context loader and falls back to this class's loader when the
		// thread has none.
		ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
		if(contextClassLoader != null) {
			return contextClassLoader;
		} else {
			return HyperLinkService.class.getClassLoader();
		}
	}

	public String cacheCustomHyperLinkParams(Map<String, Map<String, Object>> params) {
		// A new random key per call, so calls do not overwrite each other's entries; the caller
		// needs the returned id to read the JSON back.
		String cacheId = UUID.randomUUID().toString();
		
		Map<String, CustomHyperParam> hyperParamMap = CustomParamTranslator.toCustomHyperParams(params);
		QingSessionUtil.set(cacheId, JsonUtil.encodeToString(hyperParamMap));
		
		return cacheId;
	}

	public String cacheBillIds(List<String> idList) {
		String cacheId = UUID.randomUUID().toString();
		
		// Stored in the list's toString form, for example "[a, b]" for ids a and b, not as JSON.
		QingSessionUtil.set(cacheId, idList.toString());	
		
		return cacheId;
	}
}
