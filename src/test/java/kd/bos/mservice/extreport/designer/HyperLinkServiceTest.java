/*
 * Jobs of the hyperlink service, with the user's own link classes below.
 */
package kd.bos.mservice.extreport.designer;

import static org.junit.Assert.*;

import com.kingdee.bos.qing.api.customtable.interfaces.CustomHyperLinkAccessor;
import com.kingdee.bos.qing.api.customtable.model.CustomHyperParam;
import com.kingdee.bos.qing.common.session.QingSessionUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Tests the hyperlink service's class check, its parameter loading and its session caching. Each
 * nested class below fails exactly one check: a name without the QingRpt prefix, a missing
 * CustomHyperLinkAccessor, no no-arg constructor, a private constructor, or a constructor that
 * throws. Each failure is reported as a single ERROR entry, and an empty map means the class is
 * valid.
 */
public class HyperLinkServiceTest {
	/**
	 * Passes every check. initParams gives a String value for org and an Integer value for year.
	 */
	public static class QingRptLink implements CustomHyperLinkAccessor {
		public List<CustomHyperParam> initParams() {
			return Arrays.asList(new CustomHyperParam("org", "100"), new CustomHyperParam("year", 2026));
		}
	}

	public static class QingRptPlain {
	}

	public static class QingRptNoDefault extends QingRptLink {
		public QingRptNoDefault(String name) {
		}
	}

	public static class QingRptPrivate extends QingRptLink {
		private QingRptPrivate() {
		}
	}

	public static class QingRptThrowing extends QingRptLink {
		public QingRptThrowing() {
			throw new IllegalStateException("broken");
		}
	}

	private final HyperLinkService service = new HyperLinkService();
	/**
	 * Nested classes load by their binary name, which joins the outer and inner names with '$'.
	 * The naming check reads the part after the last '$', for example QingRptLink.
	 */
	private final String prefix = getClass().getName() + "$";

	@Test
	public void checkClassName() {
		assertTrue(service.checkClassName(prefix + "QingRptLink").isEmpty());
		assertEquals("自定义联查目标类须以“QingRpt”开头", service.checkClassName("a.Link").get("ERROR"));
		assertEquals("找不到类“a.QingRptNone”", service.checkClassName("a.QingRptNone").get("ERROR"));
		assertEquals("类“" + prefix + "QingRptPlain”需要实现接口：CustomHyperLinkAccessor",
				service.checkClassName(prefix + "QingRptPlain").get("ERROR"));
		assertEquals("无法实例化类“" + prefix + "QingRptNoDefault”，请检查有正确的无参构造器",
				service.checkClassName(prefix + "QingRptNoDefault").get("ERROR"));
		assertEquals("无法实例化类“" + prefix + "QingRptPrivate”，请检查无参构造器的权限修饰符",
				service.checkClassName(prefix + "QingRptPrivate").get("ERROR"));
		assertEquals("未知的错误", service.checkClassName(prefix + "QingRptThrowing").get("ERROR"));
	}

	@Test
	public void initCustomHyperLinkParams() throws Exception {
		// Parameters are keyed by name, and year keeps its Integer value. A name without the
		// prefix, or a class that does not implement the interface, throws
		// IllegalArgumentException instead of returning errors.
		assertEquals(2026, service.initCustomHyperLinkParams(prefix + "QingRptLink").get("year").getValue());
		for (String bad : new String[] { "a.Link", prefix + "QingRptPlain" }) {
			try {
				service.initCustomHyperLinkParams(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void cacheForTheNextRequest() {
		Map<String, Map<String, Object>> params = Collections.singletonMap("org", Collections.<String, Object>singletonMap("value", "100"));
		// The parameters are stored under the returned session key as JSON that repeats each name
		// beside its value. Every call gets a new key even for equal input, and bill ids are
		// stored as the text [a, b].
		String key = service.cacheCustomHyperLinkParams(params);
		assertEquals("{\"org\":{\"name\":\"org\",\"value\":\"100\"}}", QingSessionUtil.get(key));
		assertNotEquals(key, service.cacheCustomHyperLinkParams(params));
		assertEquals("[a, b]", QingSessionUtil.get(service.cacheBillIds(Arrays.asList("a", "b"))));
	}
}
