package app.callbacks;

// Must be implemented by the activity hosting the image fragments.
public interface FragmentInteractionListener {
}
