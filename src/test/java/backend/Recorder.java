package backend;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * For tests of a screen whose service another area's stand-in answers: records the requests of one
 * code, answering as that service does, or with {@code reply} while no service has the code.
 */
public final class Recorder implements AutoCloseable {
	public final List<JSONObject> asked = new CopyOnWriteArrayList<JSONObject>();
	private final Map<String, Backend.Service> services;
	private final String code;
	private final Backend.Service real;

	@SuppressWarnings("unchecked")
	public Recorder(Backend backend, String code, String reply) throws Exception {
		Field field = Backend.class.getDeclaredField("services");
		field.setAccessible(true);
		services = (Map<String, Backend.Service>) field.get(backend);
		this.code = code;
		real = services.get(code);
		services.put(code, request -> {
			asked.add(request.input);
			return real != null ? real.answer(request) : reply;
		});
	}

	@Override
	public void close() {
		if (real != null) {
			services.put(code, real);
		} else {
			services.remove(code);
		}
	}
}
