package app.exercise.dialogs

import android.content.Context
import app.ui.adapter.TextSpinnerAdapter
import com.github.talderia.galtavo.model.Category

// Spinner adapter listing exercise categories
class CategoryAdapter(context: Context, categories: List<Category>) : TextSpinnerAdapter<Category>(context, categories)
